/*
 * Applies the data provider's processResults to the rows of a rows-and-parameters pair and passes
 * the parameters through untouched. In ParamsResultsMapper, by contrast, combineWithParameters
 * returns both halves.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Function

internal class ResultsWithParamsMapper(val provider: RefineDrawerDataProvider) : Function<Pair<List<RefineDrawerRow>, SearchParameters>, Pair<List<RefineDrawerRow>, SearchParameters>> {
    override fun apply(t: Pair<List<RefineDrawerRow>, SearchParameters>): Pair<List<RefineDrawerRow>, SearchParameters> {
        return Pair(provider.processResults(t.first), t.second)
    }
}
