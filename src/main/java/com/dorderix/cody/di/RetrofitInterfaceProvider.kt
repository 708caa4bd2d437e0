/*
 * Supplies RetrofitInterface to Koin; OkHttpClientProvider resolves this type from the scope to
 * build its authorized client, so both share one source.
 */
package com.dorderix.cody.di

import com.dorderix.cody.model.networking.RetrofitCreator
import com.dorderix.cody.model.networking.RetrofitInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RetrofitInterfaceProvider : (Scope, ParametersHolder) -> RetrofitInterface {
    override fun invoke(scope: Scope, parameter: ParametersHolder): RetrofitInterface {
        // The instance comes from RetrofitCreator, not from the scope.
        return RetrofitCreator.getInstance()
    }
}
