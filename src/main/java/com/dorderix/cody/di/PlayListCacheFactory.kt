/*
 * Builds a PlayListCache for Koin, taking its one constructor dependency from the scope by type
 * and ignoring the parameters.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.cachRepo.PlayListCache

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlayListCacheFactory: (Scope,ParametersHolder) -> PlayListCache {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlayListCache {
        return PlayListCache(scope.get())
    }
}
