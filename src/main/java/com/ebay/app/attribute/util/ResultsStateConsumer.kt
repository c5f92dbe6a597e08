/*
 * Saves only the rows of a rows-and-parameters pair through updateRows and drops the parameters,
 * unlike ResultsAndParamsConsumer.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Consumer

internal class ResultsStateConsumer(val provider: RefineDrawerDataProvider) : Consumer<Pair<List<RefineDrawerRow>, SearchParameters>> {
    override fun accept(t: Pair<List<RefineDrawerRow>, SearchParameters>) {
        provider.updateRows(t.first)
    }
}
