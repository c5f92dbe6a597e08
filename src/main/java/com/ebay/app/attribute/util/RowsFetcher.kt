/*
 * Gets each provider's initialization rows for the data provider's current search parameters.
 * initialLoad is passed as resetLoaded, which the base provider uses to clear isLoaded when it is
 * true.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Function

internal class RowsFetcher(val provider: RefineDrawerDataProvider, val initialLoad: Boolean) : Function<RefineDrawerProvider, List<RefineDrawerRow>> {
    override fun apply(t: RefineDrawerProvider): List<RefineDrawerRow> {
        return t.processInitialization(provider.searchParameters, initialLoad)
    }
}
