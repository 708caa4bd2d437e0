/*
 * Assembles a CoachRepository from two scope lookups, AloApi then CoachManger, in constructor
 * order; a failure in either lookup aborts the whole creation.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.CoachManger
import com.dorderix.cody.model.apiRepo.CoachRepository
import com.dorderix.cody.model.networking.AloApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoachRepositoryDefinition : Function2<Scope, ParametersHolder, CoachRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): CoachRepository {
    return CoachRepository(scope.get<AloApi>(), scope.get<CoachManger>())
  }
}
