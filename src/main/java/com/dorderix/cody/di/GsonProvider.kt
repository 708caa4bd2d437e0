/*
 * Builds the Gson used for injection from the same builder configuration RetrofitInterface exposes
 * through appGsonBuilder.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.networking.RetrofitInterface
import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GsonProvider : (Scope, ParametersHolder) -> Gson {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Gson {
        // Each call to create yields a new Gson instance.
        return scope.get<RetrofitInterface>().appGsonBuilder().create()
    }
}
