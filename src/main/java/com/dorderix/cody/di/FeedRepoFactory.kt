/*
 * Creates a FeedRepo whose single constructor argument is resolved by type from the Koin scope,
 * and ignores the parameters.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.FeedRepo

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FeedRepoFactory: (Scope,ParametersHolder) -> FeedRepo {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FeedRepo {
        return FeedRepo(scope.get())
    }
}
