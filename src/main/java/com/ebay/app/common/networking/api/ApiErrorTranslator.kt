package com.ebay.app.common.networking.api

import com.ebay.app.common.networking.api.auth.ApiError
import retrofit2.Response

/**
 * Default translation of a failed response into an [ApiError]: the status picks the code, the
 * error body gives the message (see [HttpErrors]).
 */
object ApiErrorTranslator {
    @JvmStatic
    fun toApiError(response: Response<*>): ApiError = HttpErrors.toApiError(response)
}
