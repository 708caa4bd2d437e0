/*
 * Builds a NotificationRepo for Koin, resolving its one constructor argument from the scope by
 * type and ignoring the parameters.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.NotificationRepo

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NotificationRepoFactory: (Scope,ParametersHolder) -> NotificationRepo {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NotificationRepo {
        return NotificationRepo(scope.get())
    }
}
