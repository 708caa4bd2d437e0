/*
 * Koin definition returning socialAuthApi from the scope's RetrofitInterface whenever a
 * SocialAuthManager is requested.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.SocialAuthManager
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SocialAuthManagerProvider : (Scope, ParametersHolder) -> SocialAuthManager {
    /**
     * Resolution needs RetrofitInterface available in this scope, and parametersHolder is ignored.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SocialAuthManager {
        return scope.get<RetrofitInterface>().socialAuthApi
    }
}
