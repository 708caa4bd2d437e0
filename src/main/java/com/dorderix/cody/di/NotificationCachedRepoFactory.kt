/*
 * Koin factory for NotificationCachedRepo that resolves its single constructor argument from the
 * scope by type and never reads the parameters holder.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.cachRepo.NotificationCachedRepo

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NotificationCachedRepoFactory: (Scope,ParametersHolder) -> NotificationCachedRepo{
    override fun invoke(scope: Scope, parameters: ParametersHolder): NotificationCachedRepo {
        return NotificationCachedRepo(scope.get())
    }
}
