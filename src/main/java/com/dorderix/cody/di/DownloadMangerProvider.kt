/*
 * Supplies DownloadManger to Koin, taken from the downloadApi property of the scope's
 * RetrofitInterface.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.DownloadManger
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DownloadMangerProvider : (Scope, ParametersHolder) -> DownloadManger {
    /**
     * Extra injection parameters are ignored, and RetrofitInterface must be resolvable here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): DownloadManger {
        return scope.get<RetrofitInterface>().downloadApi
    }
}
