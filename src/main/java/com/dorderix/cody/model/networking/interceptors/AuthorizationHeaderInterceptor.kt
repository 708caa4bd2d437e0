package com.dorderix.cody.model.networking.interceptors

import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Dependencies are resolved from Koin on each request, so the object follows the Koin that is
 * running now (a new one per Application start), and the modules must be loaded before the first
 * request.
 */
object AuthorizationHeaderInterceptor: Interceptor, KoinComponent {
    private val userCache: UserCache get() = get()
    private val sharedPrefs: SharedPrefInterface get() = get()

    override fun intercept(chain: Interceptor.Chain): Response {
        chain.request().newBuilder().let { requestBuilder ->
            val accessToken = sharedPrefs.cachedAccessToken
            // Without a cached token the request is sent with no Authorization header.
            if (accessToken != null) {
                requestBuilder.addHeader("Authorization", "Bearer $accessToken")
            }
            // Same literal as the version query parameter below; keep the two in step.
            requestBuilder.addHeader("imei", "5.4.1")
            userCache.getUserFromCache()?.let { user ->
                if(user.rememberToken != null) {
                    requestBuilder.addHeader("Cookie", "remember_token=${user.rememberToken};")
                }
            }

            val url: HttpUrl = requestBuilder.build().url.newBuilder().build()

            // The v2 check matches the substring anywhere in the full URL, including host and
            // query values.
            val httpUrlBuilder = url.newBuilder()
            // v2 endpoints don't get the app version as a query parameter
            if (!httpUrlBuilder.toString().contains("v2")) {
                httpUrlBuilder.addQueryParameter("version", "5.4.1")
            }
            // addQueryParameter appends rather than replaces, so a parameter already present would
            // appear twice.
            httpUrlBuilder.addQueryParameter("os", "android")
            httpUrlBuilder.addQueryParameter("api_version", "1.3")
            requestBuilder.url(httpUrlBuilder.build())
            return chain.proceed(requestBuilder.build())
        }
    }
}
