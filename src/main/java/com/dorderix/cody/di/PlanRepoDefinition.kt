/*
 * Creates a PlanRepo with no constructor arguments; the scope and the parameters both go unread.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.PlanRepo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlanRepoDefinition : Function2<Scope, ParametersHolder, PlanRepo> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): PlanRepo {
    return PlanRepo()
  }
}
