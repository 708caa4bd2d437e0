/*
 * Builds a DownloadRepo for Koin, pulling its single constructor dependency from the scope by type
 * and ignoring the parameters.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.DownloadRepo

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DownloadRepoFactory: (Scope,ParametersHolder) -> DownloadRepo {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DownloadRepo {
        return DownloadRepo(scope.get())
    }
}
