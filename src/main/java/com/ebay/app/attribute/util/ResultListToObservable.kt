/*
 * Emits every provider of a list, in order, as a Flowable, the same as ListToObservable does.
 */
package com.ebay.app.attribute.util

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal object ResultListToObservable : Function<MutableList<RefineDrawerProvider>, Flowable<RefineDrawerProvider>> {
    override fun apply(t: MutableList<RefineDrawerProvider>): Flowable<RefineDrawerProvider> {
        return Flowable.fromIterable(t)
    }
}
