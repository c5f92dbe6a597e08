/*
 * Runs the rows through combineWithParameters with the data provider's current search parameters,
 * keeps only the resulting rows and reattaches the original index.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Function

internal class ResultsFirstMapper(val provider: RefineDrawerDataProvider) : Function<Pair<List<RefineDrawerRow>, Int>, Pair<List<RefineDrawerRow>, Int>> {
    override fun apply(t: Pair<List<RefineDrawerRow>, Int>): Pair<List<RefineDrawerRow>, Int> {
        return Pair(provider.combineWithParameters(t.first, provider.searchParameters).first, t.second)
    }
}
