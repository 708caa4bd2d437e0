/*
 * Builds an ActivitiesRepo for Koin from the ActivitiesManger found in the resolving scope, and
 * ignores any parameters passed at injection time.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.ActivitiesManger
import com.dorderix.cody.model.apiRepo.ActivitiesRepo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ActivitiesRepoDefinition : Function2<Scope, ParametersHolder, ActivitiesRepo> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ActivitiesRepo {
        return ActivitiesRepo(scope.get<ActivitiesManger>())
    }
}
