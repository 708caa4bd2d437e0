/*
 * Logs the method, URL and status of every response. A failed response with code 600 is also
 * reported to New Relic as a network failure and is then returned. Any other non-2xx response is
 * closed and turned into an IOException, so callers get an exception instead of a response.
 */
package com.dorderix.cody.model.networking.interceptors

import com.dorderix.cody.utils.ErrorLogging
import com.newrelic.agent.android.NewRelic
import com.newrelic.agent.android.util.NetworkFailure
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

object LoggingRequestInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()

        val response: Response = chain.proceed(request)

        ErrorLogging.logMessage(
            String.format(
                "%s: %s > %s",
                request.method,
                request.url,
                response.code
            )
        )

        if (!response.isSuccessful) {
            // code 600 is only reported; every other failure is thrown
            if(response.code == 600) {
                // Interpolating response.body prints the body object's toString, not the content
                // of the response.
                ErrorLogging.logMessage("${response.code}: ${response.body}")
                ErrorLogging.logMessage(response.message)

                // The start and end times are both read at this moment, so the reported duration
                // is close to zero.
                NewRelic.noticeNetworkFailure(
                    request.url.toString(),
                    request.method,
                    System.nanoTime(),
                    System.nanoTime(),
                    NetworkFailure.fromErrorCode(response.code)
                )
            } else {
                // The response is closed before throwing because no caller receives it to close it
                // later.
                response.close()
                throw IOException("${response.code}: ${response.body}")
            }

        }
        return response
    }
}
