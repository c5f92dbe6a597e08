/*
 * Hands each rows-and-index pair whole to the data provider's handleResults and changes neither
 * value here.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Consumer

internal class ResultsConsumer(val provider: RefineDrawerDataProvider) : Consumer<Pair<List<RefineDrawerRow>, Int>> {
    override fun accept(t: Pair<List<RefineDrawerRow>, Int>) {
        provider.handleResults(t)
    }
}
