/*
 * Returns a FeedFmRepository backed by the scope's AloApi; the ParametersHolder is accepted only
 * to match the definition signature Koin calls.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.FeedFmRepository
import com.dorderix.cody.model.networking.AloApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FeedFmRepositoryDefinition : Function2<Scope, ParametersHolder, FeedFmRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): FeedFmRepository {
    return FeedFmRepository(scope.get<AloApi>())
  }
}
