/*
 * Creates a HashTagRepo, taking its one constructor dependency from the Koin scope and ignoring
 * the parameters.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.HashTagRepo

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HashTagRepoFactory: (Scope,ParametersHolder) -> HashTagRepo {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HashTagRepo {
        return HashTagRepo(scope.get())
    }
}
