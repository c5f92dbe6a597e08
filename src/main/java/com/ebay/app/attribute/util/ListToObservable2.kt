package com.ebay.app.attribute.util

import io.reactivex.e_2
import io.reactivex.functions.Function

/**
 * Takes the whole provider list and passes it to e_2.a.
 */
object ListToObservable2 : Function<List<RefineDrawerProvider>, e_2<RefineDrawerProvider>> {
    override fun apply(options: List<RefineDrawerProvider>): e_2<RefineDrawerProvider> {
        return e_2.a(options)
    }
}
