/*
 * Builds a ClassesFinderCachedRepo for Koin, resolving its one constructor argument from the scope
 * by type and ignoring the passed parameters.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.cachRepo.ClassesFinderCachedRepo

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClassesFinderCachedRepoFactory: (Scope,ParametersHolder) -> ClassesFinderCachedRepo {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClassesFinderCachedRepo {
        return ClassesFinderCachedRepo(scope.get())
    }
}
