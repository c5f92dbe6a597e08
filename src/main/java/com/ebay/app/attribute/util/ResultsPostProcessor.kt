/*
 * Sends a row list through the data provider's processResults and returns whatever list that call
 * yields.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Function

internal class ResultsPostProcessor(val provider: RefineDrawerDataProvider) : Function<List<RefineDrawerRow>, List<RefineDrawerRow>> {
    override fun apply(t: List<RefineDrawerRow>): List<RefineDrawerRow> {
        return provider.processResults(t)
    }
}
