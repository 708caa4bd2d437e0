/*
 * Koin definition that resolves RetrofitInterface and returns its userProfileApi as the
 * UserProfileManger.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.UserProfileManger
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserProfileMangerProvider : (Scope, ParametersHolder) -> UserProfileManger {
    /**
     * Parameters are ignored, and resolution fails if RetrofitInterface is not registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserProfileManger {
        return scope.get<RetrofitInterface>().userProfileApi
    }
}
