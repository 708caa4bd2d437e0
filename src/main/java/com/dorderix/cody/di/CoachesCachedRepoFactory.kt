/*
 * Koin factory for CoachesCachedRepo that resolves its single constructor argument from the scope
 * by type and ignores the parameters.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.cachRepo.CoachesCachedRepo

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoachesCachedRepoFactory: (Scope,ParametersHolder) -> CoachesCachedRepo {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoachesCachedRepo {
        return CoachesCachedRepo(scope.get())
    }
}
