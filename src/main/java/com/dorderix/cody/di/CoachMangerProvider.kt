/*
 * Provides the CoachManger for injection by reading coachApi from the RetrofitInterface found in
 * the calling scope.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.CoachManger
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoachMangerProvider : (Scope, ParametersHolder) -> CoachManger {
    /**
     * The parameters holder is ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoachManger {
        return scope.get<RetrofitInterface>().coachApi
    }
}
