/*
 * Creates a PlanEntryCacheManger with no constructor arguments, so it uses neither the Koin scope
 * nor the parameters holder.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.cachRepo.PlanEntryCacheManger

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlanEntryCacheMangerFactory: (Scope,ParametersHolder) -> PlanEntryCacheManger {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlanEntryCacheManger {
        return PlanEntryCacheManger()
    }
}
