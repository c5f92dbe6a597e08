/*
 * Returns the current rows for the provider whose sourceId matches the given one. Every other
 * provider is asked to refreshRows.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.refine.models.RefineDrawerRow
import io.reactivex.functions.Function

internal class SourceSelectMapper(private val sourceId: RefineSourceId) : Function<RefineDrawerProvider, List<RefineDrawerRow>> {
    override fun apply(providerItem: RefineDrawerProvider): List<RefineDrawerRow> {
        return if (sourceId == providerItem.sourceId) providerItem.rows else providerItem.refreshRows()
    }
}
