/*
 * Supplies OAuthManger to Koin by reading the oAuthManger property of the RetrofitInterface
 * resolved from the scope.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.OAuthManger
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OAuthMangerProvider : (Scope, ParametersHolder) -> OAuthManger {
    /**
     * Injection parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): OAuthManger {
        return scope.get<RetrofitInterface>().oAuthManger
    }
}
