package com.ebay.app.attribute.util

import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Emits the providers one at a time in list order.
 */
object ListToObservable2 : Function<List<RefineDrawerProvider>, Flowable<RefineDrawerProvider>> {
    override fun apply(options: List<RefineDrawerProvider>): Flowable<RefineDrawerProvider> {
        return Flowable.fromIterable(options)
    }
}
