package com.ebay.app.common.networking

import com.ebay.core.networking.RetrofitException
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.Single

/**
 * A [Function] that turns any error into an error built by [RetrofitException]
 */
internal class ErrorMapper<T> : Function<Throwable, SingleSource<out T>> {
    /**
     * Any Throwable goes through RetrofitException.getException. Returning Single is allowed because it is
     * a SingleSource.
     */
    override fun apply(throwable: Throwable): Single<T> {
        return Single.error(RetrofitException.getException(throwable))
    }

}
