/*
 * Creates an ImageRepo, taking its one constructor dependency from the Koin scope by type and
 * ignoring the parameters.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.ImageRepo

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ImageRepoFactory: (Scope,ParametersHolder) -> ImageRepo {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ImageRepo {
        return ImageRepo(scope.get())
    }
}
