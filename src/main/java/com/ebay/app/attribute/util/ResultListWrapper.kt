package com.ebay.app.attribute.util

import io.reactivex.e_2
import io.reactivex.functions.Function

/**
 * Holds no state, so one instance serves every stream.
 */
internal object ResultListWrapper : Function<List<RefineDrawerProvider>, e_2<RefineDrawerProvider>> {
    override fun apply(providerList: List<RefineDrawerProvider>): e_2<RefineDrawerProvider> {
        return e_2.a(providerList)
    }
}
