/*
 * Koin definition returning the hashTagApi of the scope's RetrofitInterface as the HashTagManager.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.HashTagManager
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HashTagManagerProvider : (Scope, ParametersHolder) -> HashTagManager {
    /**
     * The parametersHolder argument plays no part, so every resolution reads the same property.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): HashTagManager {
        return scope.get<RetrofitInterface>().hashTagApi
    }
}
