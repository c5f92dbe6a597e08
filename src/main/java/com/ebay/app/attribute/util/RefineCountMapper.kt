/*
 * Turns a (provider, start index) pair into rows and search parameters for one drawer position,
 * using the provider's rowsAndParams. It passes along parameters built with
 * SearchParametersFactory.Builder from the owner's current parameters.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Function

internal class RefineCountMapper(private val owner: RefineDrawerDataProvider, private val position: Int) : Function<Pair<RefineDrawerProvider, Int>, Pair<List<RefineDrawerRow>, SearchParameters>> {

    override fun apply(currentSource: Pair<RefineDrawerProvider, Int>): Pair<List<RefineDrawerRow>, SearchParameters> {
        val provider = currentSource.first
        // This changes the drawer-wide position into the provider's local index. For example,
        // position 7 with a provider starting at 5 gives adjusted 2.
        val adjusted = position - currentSource.second
        return provider.rowsAndParams(adjusted, SearchParametersFactory.Builder(owner.parameters).build())
    }
}
