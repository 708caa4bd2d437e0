/*
 * Creates a UserProfileRepository from the scope's AloApi; the ParametersHolder exists only to
 * satisfy the Function2 signature that Koin expects.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.UserProfileRepository
import com.dorderix.cody.model.networking.AloApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserProfileRepositoryDefinition : Function2<Scope, ParametersHolder, UserProfileRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): UserProfileRepository {
    return UserProfileRepository(scope.get<AloApi>())
  }
}
