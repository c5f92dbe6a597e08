/*
 * Maps each provider to the rows it builds from the single SearchHistogram given at construction,
 * so every provider in the stream sees the same histogram.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.models.SearchHistogram
import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Function

internal class HistogramRefineMapper(private val histogram: SearchHistogram) : Function<RefineDrawerProvider, List<RefineDrawerRow>> {
    override fun apply(providerItem: RefineDrawerProvider): List<RefineDrawerRow> {
        return providerItem.rowsForHistogram(histogram)
    }
}
