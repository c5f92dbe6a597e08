/*
 * Builds a rows-and-parameters pair from a bare row list by calling combineWithParameters with the
 * data provider's searchParameters. Those parameters are read when apply runs, not when the object
 * is constructed.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Function

internal class ResultsWithParamsPairer(val provider: RefineDrawerDataProvider) : Function<List<RefineDrawerRow>, Pair<List<RefineDrawerRow>, SearchParameters>> {
    override fun apply(t: List<RefineDrawerRow>): Pair<List<RefineDrawerRow>, SearchParameters> {
        return provider.combineWithParameters(t, provider.searchParameters)
    }
}
