/*
 * Provides UsersManger through Koin by reading usersApi from the RetrofitInterface resolved in the
 * given scope.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.UsersManger
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UsersMangerProvider : (Scope, ParametersHolder) -> UsersManger {
    /**
     * Injection parameters are left unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): UsersManger {
        return scope.get<RetrofitInterface>().usersApi
    }
}
