/*
 * Maps each provider to the rows it builds from the single SearchMetaData given at construction,
 * so every provider in the stream sees the same metadata.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Function

internal class MetaDataRefineMapper(private val metaData: SearchMetaData) : Function<RefineDrawerProvider, List<RefineDrawerRow>> {
    override fun apply(providerItem: RefineDrawerProvider): List<RefineDrawerRow> {
        return providerItem.rowsForMetaData(metaData)
    }
}
