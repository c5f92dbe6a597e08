/*
 * Adds an Accept-Language header taken from the app locale when the request has none, then logs
 * the request, passes it down the chain and times the round trip. The logged response replaces the
 * original in what is returned. A 401 logs the user out. Every call reports the latency with its
 * status code, so the timing covers everything later in the chain as well as the network.
 */
package com.ebay.app.common.networking

import android.text.TextUtils
import com.ebay.app.common.analytics.CrashlyticsTracker
import com.ebay.app.common.analytics.NetworkLatency
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.userAccount.UserManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class ApiInterceptor(
    private val apiLogger: NetworkLogger = NetworkLogger(),
    private val appConfig: DefaultAppConfig = DefaultAppConfig.getInstance(),
    private val userManager: UserManager = UserManager.getInstance(),
    private val networkLatency: NetworkLatency = NetworkLatency.getInstance()
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response? {
        val beforeTimestamp = System.currentTimeMillis()

        val requestBuilder = chain.request().newBuilder()
        // Built once before the header check so that addHeaderIfMissing reads the caller's own
        // headers.
        var request = requestBuilder.build()

        addHeaderIfMissing(request, requestBuilder, "Accept-Language", appConfig.locale)
        // Rebuilt so that the header added to the builder is part of the request that is logged
        // and sent.
        request = requestBuilder.build()

        apiLogger.logRequest(request)
        var response: Response? = chain.proceed(request)

        val latency = System.currentTimeMillis() - beforeTimestamp
        // A null response is recorded as 500. For example, a null proceed result reports latency
        // with code 500 and returns null.
        val responseCode = response?.code() ?: 500

        if (response != null) {
            // The response returned by the logger is what reaches the caller, not the one from
            // proceed.
            response = apiLogger.logResponse(response, latency)

            if (responseCode == 401) {
                userManager.logout()
            }
        }

        networkLatency.trackLatency(request, responseCode, latency)

        return response
    }

    private fun addHeaderIfMissing(request: Request, builder: Request.Builder, name: String, value: String) {
        if (TextUtils.isEmpty(request.header(name))) {
            try {
                // Non-ASCII characters are stripped from the value, so a locale such as "fr-CA"
                // passes unchanged. Any exception from the builder is logged, and the request then
                // goes out without the header.
                builder.header(name, value.replace("[^\\p{ASCII}]".toRegex(), ""))
            } catch (e: Exception) {
                CrashlyticsTracker.logException(e)
            }
        }
    }
}
