/*
 * Koin factory that makes a FeedCacheRepo, resolving its one constructor argument from the scope
 * and leaving the parameters unused.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.cachRepo.FeedCacheRepo

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FeedCacheRepoFactory: (Scope,ParametersHolder) -> FeedCacheRepo {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FeedCacheRepo {
        return FeedCacheRepo(scope.get())
    }
}
