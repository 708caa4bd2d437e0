/*
 * Produces a UserProfileRepo over the UserProfileManger resolved from the Koin scope; parameters
 * passed at injection time go unused.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.UserProfileManger
import com.dorderix.cody.model.apiRepo.UserProfileRepo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserProfileRepoDefinition : Function2<Scope, ParametersHolder, UserProfileRepo> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserProfileRepo {
        return UserProfileRepo(scope.get<UserProfileManger>())
    }
}
