/*
 * Resolves RetrofitInterface from the scope and hands its commentApi to Koin wherever a
 * CommentManger is requested.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.CommentManger
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CommentMangerProvider : (Scope, ParametersHolder) -> CommentManger {
    /**
     * Nothing from parametersHolder affects the returned value.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CommentManger {
        return scope.get<RetrofitInterface>().commentApi
    }
}
