/*
 * Returns a UsersRepo built on the scope's UsersManger, with the injection parameters left unread.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.UsersManger
import com.dorderix.cody.model.apiRepo.UsersRepo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UsersRepoDefinition : Function2<Scope, ParametersHolder, UsersRepo> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UsersRepo {
        return UsersRepo(scope.get<UsersManger>())
    }
}
