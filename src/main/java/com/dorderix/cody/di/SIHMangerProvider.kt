/*
 * Gives Koin a SIHManger by returning the sihManger property of the RetrofitInterface resolved
 * from the scope.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.SIHManger
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SIHMangerProvider : (Scope, ParametersHolder) -> SIHManger {
    /**
     * parametersHolder is unused.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SIHManger {
        return (scope.get<RetrofitInterface>().sihManger)
    }
}
