/*
 * Builds the OkHttpClient from the RetrofitInterface in the scope, taking its authorized builder
 * and setting ten-second connect, read and write timeouts before building.
 */
package com.dorderix.cody.di

import android.content.Context
import com.dorderix.cody.model.networking.RetrofitInterface
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import java.util.concurrent.TimeUnit

internal object OkHttpClientProvider : (Scope, ParametersHolder) -> OkHttpClient {
    override fun invoke(scope: Scope, it: ParametersHolder): OkHttpClient {
        val retrofitManager = scope.get<RetrofitInterface>()
        // The builder is requested with the Context and SharedPrefInterface from the same scope,
        // so both must be defined there or the get call fails.
        val okHttpClient = retrofitManager.getAuthorizedOkHttpClient(
            scope.get<Context>(),
            scope.get<SharedPrefInterface>()
        ).connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
        return okHttpClient
    }
}
