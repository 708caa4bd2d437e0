/*
 * Resolves RetrofitInterface from the scope and returns its planEntryApi wherever a
 * PlanEntryManger is injected.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.PlanEntryManger
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlanEntryMangerProvider : (Scope, ParametersHolder) -> PlanEntryManger {
    /**
     * The parametersHolder argument is never read by this definition.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PlanEntryManger {
        return scope.get<RetrofitInterface>().planEntryApi
    }
}
