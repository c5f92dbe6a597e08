package com.ebay.core.networking.rx

import com.ebay.core.networking.RetrofitException
import io.reactivex.disposables.Disposable

interface ErrorAwareObserver : ResponseCallback, Disposable {
    /**
     * HTTP errors with a response go to [onHttpError], all others to [onNetworkFailure]; disposes afterwards.
     */
    fun dispatchError(throwable: Throwable) {
        // Wrapping returns an existing RetrofitException unchanged, keeping its type and response.
        val e = RetrofitException.fromThrowable(throwable)
        val response = e.response
        // An HTTP error without a response, an IOException and any other error all take the
        // network failure path.
        if (e.isHttpError() && response != null) {
            onHttpError(response)
        } else {
            onNetworkFailure()
        }
        // Disposed only after the callback has run.
        dispose()
    }
}
