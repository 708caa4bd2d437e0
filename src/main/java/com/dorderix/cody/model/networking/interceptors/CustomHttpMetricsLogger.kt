/*
 * Times each request through the rest of the chain and reports its URL, method, status, timing and
 * body sizes to New Relic as one HTTP transaction.
 */
package com.dorderix.cody.model.networking.interceptors

import com.newrelic.agent.android.NewRelic
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

object CustomHttpMetricsLogger : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()

        val startTime = System.nanoTime()

        // A request with no body counts as 0 bytes. An unknown length is passed on as -1.
        val requestBytes = request.body?.contentLength() ?: 0L

        // If proceed throws, nothing is reported and the exception passes to the caller.
        val response: Response = chain.proceed(request)

        val endTime = System.nanoTime()

        val responseBytes = response.body?.contentLength() ?: 0L

        NewRelic.noticeHttpTransaction(
            request.url.toString(),
            request.method,
            response.code,
            startTime,
            endTime,
            requestBytes,
            responseBytes
        )

        return response
    }
}
