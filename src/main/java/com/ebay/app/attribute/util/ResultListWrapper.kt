/*
 * Emits each provider from the given list in order as a Flowable, so every provider can be mapped
 * separately later in the chain.
 */
package com.ebay.app.attribute.util

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal object ResultListWrapper : Function<List<RefineDrawerProvider>, Flowable<RefineDrawerProvider>> {
    override fun apply(providerList: List<RefineDrawerProvider>): Flowable<RefineDrawerProvider> {
        return Flowable.fromIterable(providerList)
    }
}
