package com.ebay.app.common.networking

import com.ebay.core.networking.RetrofitException
import io.reactivex.C
import io.reactivex.functions.Function
import io.reactivex.y

/**
 * A [Function] that turns any error into an error built by [RetrofitException]
 */
internal class ErrorMapper<T> : Function<Throwable, C<out T>> {
    /**
     * Any Throwable goes through RetrofitException.getWrapper. Returning y is allowed because y is
     * a C.
     */
    override fun apply(throwable: Throwable): y<T> {
        return y.a(RetrofitException.getWrapper(throwable))
    }

}
