/*
 * Turns any throwable from a Retrofit call into one RetrofitException tagged HTTP, network or
 * unexpected, so callers can branch with isHttpError and isNetworkError instead of checking
 * exception types.
 */
package com.ebay.core.networking

import java.io.IOException
import retrofit2.HttpException
import retrofit2.Response

/**
a wrapper for Retrofit, handles the error cases for you
 */
class RetrofitException private constructor(message: String?,
                                            val url: String?,
                                            val response: Response<*>?,
                                            private val mType: Type,
                                            cause: Throwable?) : RuntimeException(message, cause) {

    private enum class Type {
        NETWORK,
        HTTP,
        UNEXPECTED
    }

    fun isHttpError() = mType == Type.HTTP

    fun isNetworkError() = mType == Type.NETWORK

    companion object {
        /**
         * An existing RetrofitException passes through unchanged. HTTP errors keep the response
         * and request URL but no cause, IO errors count as network failures, and anything else is
         * unexpected.
         */
        fun fromThrowable(throwable: Throwable): RetrofitException = when (throwable) {
            is RetrofitException -> throwable
            is HttpException -> {
                val response = throwable.response()!!
                // The message is the status code and reason, e.g. "404 Not Found".
                val message = "${response.code()} ${response.message()}"
                RetrofitException(message, response.raw().request().url().toString(), response, Type.HTTP, null)
            }
            is IOException -> RetrofitException(throwable.message, null, null, Type.NETWORK, throwable)
            else -> RetrofitException(throwable.message, null, null, Type.UNEXPECTED, throwable)
        }

        @JvmStatic
        fun getException(e: Throwable) = fromThrowable(e)
    }
}
