/*
 * Constructs a PlanEntryRepo with no dependencies, so this definition reads neither the scope nor
 * the parameters.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.PlanEntryRepo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlanEntryRepoDefinition : Function2<Scope, ParametersHolder, PlanEntryRepo> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlanEntryRepo {
        return PlanEntryRepo()
    }
}
