/*
 * Creates a PlanCache whose single constructor argument is resolved by type from the Koin scope,
 * and ignores the parameters.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.cachRepo.PlanCache

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlanCacheFactory: (Scope,ParametersHolder) -> PlanCache {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlanCache {
        return PlanCache(scope.get())
    }
}
