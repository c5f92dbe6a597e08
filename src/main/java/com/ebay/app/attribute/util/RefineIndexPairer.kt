/*
 * Pairs a row list with the index that the owner's findRefineIndex reports for the given source id
 * in that list, so later steps get both the rows and that position.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Function

internal class RefineIndexPairer(private val owner: RefineDrawerDataProvider, private val refineSourceId: RefineSourceId) : Function<List<RefineDrawerRow>, Pair<List<RefineDrawerRow>, Int>> {
    override fun apply(rows: List<RefineDrawerRow>): Pair<List<RefineDrawerRow>, Int> {
        return Pair(rows, owner.findRefineIndex(refineSourceId, rows));
    }
}
