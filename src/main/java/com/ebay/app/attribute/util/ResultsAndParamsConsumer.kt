/*
 * Stores both halves of a rows-and-parameters pair in the data provider: rows through updateRows
 * first, then parameters through updateSearchParameters. ResultsStateConsumer stores only the
 * rows.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Consumer

internal class ResultsAndParamsConsumer(val provider: RefineDrawerDataProvider) : Consumer<Pair<List<RefineDrawerRow>, SearchParameters>> {
    override fun accept(t: Pair<List<RefineDrawerRow>, SearchParameters>) {
        provider.updateRows(t.first)
        provider.updateSearchParameters(t.second)
    }
}
