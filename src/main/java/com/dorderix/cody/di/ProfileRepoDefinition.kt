/*
 * Builds a ProfileRepo from the scope's ProfileManger and UserCache, resolved in that order;
 * parameters supplied at injection time are not consulted.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.ProfileManger
import com.dorderix.cody.model.apiRepo.ProfileRepo
import com.dorderix.cody.model.cachRepo.UserCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProfileRepoDefinition : Function2<Scope, ParametersHolder, ProfileRepo> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProfileRepo {
        return ProfileRepo(scope.get<ProfileManger>(), scope.get<UserCache>())
    }
}
