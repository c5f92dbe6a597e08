/*
 * Forwards the index half of a provider-and-index pair to the data provider's updatePosition and
 * ignores the provider half.
 */
package com.ebay.app.attribute.util

import io.reactivex.functions.Consumer

internal class PositionConsumer(val provider: RefineDrawerDataProvider) : Consumer<Pair<RefineDrawerProvider, Int>> {
    override fun accept(t: Pair<RefineDrawerProvider, Int>) {
        provider.updatePosition(t.second)
    }
}
