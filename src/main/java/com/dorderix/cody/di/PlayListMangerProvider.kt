/*
 * Koin definition that hands out the playlistApi of the scope's RetrofitInterface as the
 * PlayListManger.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.PlayListManger
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlayListMangerProvider : (Scope, ParametersHolder) -> PlayListManger {
    /**
     * Resolution fails if no RetrofitInterface definition is reachable from this scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlayListManger {
        return scope.get<RetrofitInterface>().playlistApi
    }
}
