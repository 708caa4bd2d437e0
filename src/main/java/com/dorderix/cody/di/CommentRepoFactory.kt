/*
 * Creates a CommentRepo whose one constructor argument Koin resolves from the given scope, and
 * leaves the parameters holder unused.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.CommentRepo

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CommentRepoFactory: (Scope,ParametersHolder) -> CommentRepo {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CommentRepo {
        return CommentRepo(scope.get())
    }
}
