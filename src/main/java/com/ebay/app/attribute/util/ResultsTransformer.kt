/*
 * Applies the data provider's processResults to the rows of a rows-and-index pair and leaves the
 * index unchanged, so the position stays with the processed rows.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Function

internal class ResultsTransformer(val provider: RefineDrawerDataProvider) : Function<Pair<List<RefineDrawerRow>, Int>, Pair<List<RefineDrawerRow>, Int>> {
    override fun apply(t: Pair<List<RefineDrawerRow>, Int>): Pair<List<RefineDrawerRow>, Int> {
        return Pair(provider.processResults(t.first), t.second)
    }
}
