/*
 * Supplies ProfileManger through Koin, taken from the profileRepo property of the resolved
 * RetrofitInterface.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.ProfileManger
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProfileMangerProvider : (Scope, ParametersHolder) -> ProfileManger {
    /**
     * The parameters argument is ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProfileManger {
        return scope.get<RetrofitInterface>().profileRepo
    }
}
