/*
 * A Koin definition that resolves RetrofitInterface from the scope and returns its
 * classesFinderApi as the ClassFinderManger.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.apiRepo.ClassFinderManger
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClassFinderMangerProvider : (Scope, ParametersHolder) -> ClassFinderManger {
    /**
     * Resolution fails if RetrofitInterface has no definition reachable from this scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClassFinderManger {
        return scope.get<RetrofitInterface>().classesFinderApi
    }
}
