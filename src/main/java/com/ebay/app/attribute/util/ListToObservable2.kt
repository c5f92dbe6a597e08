package com.ebay.app.attribute.util

import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Takes the whole provider list and passes it to e_2.a.
 */
object ListToObservable2 : Function<List<RefineDrawerProvider>, Flowable<RefineDrawerProvider>> {
    override fun apply(options: List<RefineDrawerProvider>): Flowable<RefineDrawerProvider> {
        return Flowable.fromIterable(options)
    }
}
