/*
 * Provides PlanManger for injection by reading planApi from the RetrofitInterface in the given
 * scope.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.PlanManger
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlanMangerProvider : (Scope, ParametersHolder) -> PlanManger {
    /**
     * Parameters passed at resolution are not used.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlanManger {
        return scope.get<RetrofitInterface>().planApi
    }
}
