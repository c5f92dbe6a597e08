/*
 * Passes a rows-and-parameters pair to the data provider's combineWithParameters and returns the
 * pair it yields. Unlike ResultsWithParamsMapper, the parameters come back from the provider
 * rather than passing straight through.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Function

internal class ParamsResultsMapper(val provider: RefineDrawerDataProvider) : Function<Pair<List<RefineDrawerRow>, SearchParameters>, Pair<List<RefineDrawerRow>, SearchParameters>> {
    override fun apply(t: Pair<List<RefineDrawerRow>, SearchParameters>): Pair<List<RefineDrawerRow>, SearchParameters> {
        return provider.combineWithParameters(t.first, t.second)
    }
}
