/*
 * Supplies FeedManger through Koin by returning feedApi from the RetrofitInterface resolved in the
 * given scope.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.FeedManger
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FeedMangerProvider : (Scope, ParametersHolder) -> FeedManger {
    /**
     * Any injection parameters are left unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): FeedManger {
        return scope.get<RetrofitInterface>().feedApi
    }
}
