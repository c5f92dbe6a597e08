/*
 * Turns a (provider, start index) pair into rows and parameters for one drawer position. It calls
 * the provider's rowsForPosition with parameters built through SearchParametersFactory.Builder
 * from the owner's parameters.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Function

internal class RefineListMapper(private val owner: RefineDrawerDataProvider, private val position: Int) : Function<Pair<RefineDrawerProvider, Int>, Pair<List<RefineDrawerRow>, SearchParameters>> {
    override fun apply(currentSource: Pair<RefineDrawerProvider, Int>): Pair<List<RefineDrawerRow>, SearchParameters> {
        val provider = currentSource.first
        // Subtracting the provider's start index gives a local position. For example, drawer
        // position 4 with a provider starting at 4 gives 0, the provider's first row.
        val adjusted = position - currentSource.second
        // Same offset as RefineCountMapper, but this goes through rowsForPosition.
        return provider.rowsForPosition(adjusted, SearchParametersFactory.Builder(owner.parameters).build())
    }
}
