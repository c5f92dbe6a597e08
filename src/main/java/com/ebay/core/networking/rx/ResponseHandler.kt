/*
 * Maps an HTTP error response to an ApiError and calls the builder callback that matches its error
 * code. Network failures go straight to the builder's onNetworkFailure.
 */
package com.ebay.core.networking.rx

import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.networking.api.ApiErrorTranslator
import retrofit2.Response

internal class ResponseHandler(private val builder: RxRequests.CallbackBuilder) : ResponseCallback {
    override fun onHttpError(response: Response<*>) {
        // The builder's own error mapper wins; otherwise the default translation is used
        val error = builder.errorMapper?.parseError(response) ?: ApiErrorTranslator.toApiError(response)
        when (error.errorCode) {
            ApiErrorCode.NO_ERROR_CACHE_VALID -> builder.onCacheValid(error)
            ApiErrorCode.BIZ_ERROR -> builder.onBizError(error)
            ApiErrorCode.SESSION_TIMEOUT_ERROR -> builder.onSessionTimeout(error)
            // A translated network-failure code is handled like a real network failure, not as an
            // API error.
            ApiErrorCode.NETWORK_FAILURE_ERROR -> onNetworkFailure()
            else -> builder.onOtherError(error)
        }
    }
    override fun onNetworkFailure() = builder.onNetworkFailure()
}
