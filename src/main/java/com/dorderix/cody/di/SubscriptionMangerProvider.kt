/*
 * Provides SubscriptionManger for injection by reading subscriptionApi from the RetrofitInterface
 * resolved in the scope.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.SubscriptionManger
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SubscriptionMangerProvider : (Scope, ParametersHolder) -> SubscriptionManger {
    /**
     * Parameters passed at injection time have no effect.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SubscriptionManger {
        return scope.get<RetrofitInterface>().subscriptionApi
    }
}
