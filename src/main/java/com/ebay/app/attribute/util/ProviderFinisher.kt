/*
 * Calls onFinished on each provider it maps and yields Unit.
 */
package com.ebay.app.attribute.util

import io.reactivex.functions.Function

internal object ProviderFinisher : Function<RefineDrawerProvider, Unit> {
    override fun apply(t: RefineDrawerProvider) {
        t.onFinished()
    }
}
