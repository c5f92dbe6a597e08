package com.ebay.app.common.networking.api.auth

import retrofit2.Response

/**
 * Interface to parse errors from retrofit Responses
 *
 */
interface ErrorParser {

    /**
     * Checks a response and attempts to extract a comprehensible error object
     */
    fun <T> parseError(response: Response<T>): ApiError
}
