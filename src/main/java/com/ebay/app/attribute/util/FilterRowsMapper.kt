/*
 * Turns a provider and its index into its rows, filtered by the stored text.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Function

internal class FilterRowsMapper(val offset: Int, val text: String) : Function<Pair<RefineDrawerProvider, Int>, List<RefineDrawerRow>> {
    override fun apply(t: Pair<RefineDrawerProvider, Int>): List<RefineDrawerRow> {
        // Position is offset minus index: offset 5 and index 2 give position 3.
        return t.first.filterRows(offset - t.second, text)
    }
}
