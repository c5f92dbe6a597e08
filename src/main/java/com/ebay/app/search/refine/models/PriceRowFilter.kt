/*
 * Refresh step whose shouldRefresh returns true on every call, so RefineRowProcessor.process
 * always takes the filter branch. Rows pass through filterRows, parameters come back untouched,
 * and the restore branch with updateRows is never reached.
 */
package com.ebay.app.search.refine.models

import com.ebay.app.attribute.util.RefineDrawerProvider
import com.ebay.app.search.models.SearchParameters

/*
This processor always refreshes and only removes the price row; everything else passes through.
 */
class PriceRowFilter:RefineRowProcessor() {
    override fun filterRows(rowList: List<RefineDrawerRow>): List<RefineDrawerRow> {
        val newRowList = ArrayList<RefineDrawerRow>()
            //Remove the price row
        rowList.forEach{
            // Matches on the source id value, not its type, so any row whose value is "price" is
            // dropped; e.g. [price, make] becomes [make].
            rdr -> if (rdr.sourceId.value != "price") { newRowList.add(rdr) }
        }
        return newRowList.toMutableList()
    }

    override fun updateRows(
        rowList: List<RefineDrawerRow>,
        searchParameters: SearchParameters,
        dataSourceList: List<RefineDrawerProvider>
    ): List<RefineDrawerRow> {
        return rowList
    }

    override fun adjustParameters(searchParameters: SearchParameters): SearchParameters {
        return searchParameters
    }

    override fun restoreParameters(
        searchParameters: SearchParameters,
        locationData: RefineNearbyLocationData?
    ): SearchParameters {
        return searchParameters
    }

    override fun shouldRefresh(searchParameters: SearchParameters): Boolean {
        return true
    }

    override fun rememberState(searchParameters: SearchParameters) {

    }
}
