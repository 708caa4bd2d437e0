/*
 * Builds a SubscriptionRepo around the SubscriptionManger that the calling Koin scope resolves,
 * leaving the ParametersHolder argument unused.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.SubscriptionManger
import com.dorderix.cody.model.apiRepo.SubscriptionRepo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SubscriptionRepoDefinition : Function2<Scope, ParametersHolder, SubscriptionRepo> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SubscriptionRepo {
        return SubscriptionRepo(scope.get<SubscriptionManger>())
    }
}
