/*
 * Creates a UserCache whose one constructor argument is resolved by type from the Koin scope, and
 * ignores the parameters.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.cachRepo.UserCache

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserCacheFactory: (Scope,ParametersHolder) -> UserCache {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserCache {
        return UserCache(scope.get())
    }
}
