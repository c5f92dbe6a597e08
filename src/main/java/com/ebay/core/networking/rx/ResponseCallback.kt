package com.ebay.core.networking.rx

import retrofit2.Response

/**
 * Receives the two kinds of failed request: an HTTP error with its response, or no response at all.
 */
interface ResponseCallback {
    fun onHttpError(response: Response<*>)

    fun onNetworkFailure()
}
