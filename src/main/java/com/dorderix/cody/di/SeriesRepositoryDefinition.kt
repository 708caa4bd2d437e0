/*
 * Returns a SeriesRepository that holds the AloApi resolved from the Koin scope; the
 * ParametersHolder argument is never read.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.SeriesRepository
import com.dorderix.cody.model.networking.AloApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SeriesRepositoryDefinition : Function2<Scope, ParametersHolder, SeriesRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): SeriesRepository {
    return SeriesRepository(scope.get<AloApi>())
  }
}
