/*
 * Refresh step for max distance rows, driven by RefineRowProcessor.process. A change in location
 * ids since the remembered ones triggers a refresh, during which rows and parameters pass through
 * unchanged. Once the ids match the remembered ones again, max distance rows are dropped and
 * rebuilt from the first max distance provider.
 */
package com.ebay.app.search.refine.models

import com.ebay.app.common.utils.StateUtils
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.attribute.util.RefineDrawerProvider
import com.ebay.app.search.listeners.LocationRefinementChecker
import com.ebay.app.search.models.SearchParameters

class DistanceRowProcessor(
        private val searchParametersChecker: LocationRefinementChecker = LocationRefinementChecker(),
        private val stateUtils: StateUtils = StateUtils()
): RefineRowProcessor() {

    /**
     * Starts empty, so a first call with any non-empty location ids counts as a change.
     */
    private var locationIds = listOf<String>()
    override fun shouldRefresh(searchParameters: SearchParameters): Boolean {
        return locationIds != searchParameters.locationIds
    }

    override fun rememberState(searchParameters: SearchParameters) {
        locationIds = searchParameters.locationIds
    }

    override fun updateRows(rowList: List<RefineDrawerRow>, searchParameters: SearchParameters, dataSourceList: List<RefineDrawerProvider>): List<RefineDrawerRow> {
        // Filtering must come first, because insertDataSourceRows only inserts when no row of that
        // type remains; leftover rows would block the rebuild.
        val newRowList = ArrayList(rowList.filter { it.sourceId.type != RefineSourceId.Type.MAX_DISTANCE })
        return insertDataSourceRows(newRowList, dataSourceList, searchParameters, RefineSourceId.Type.MAX_DISTANCE)
    }

    override fun adjustParameters(searchParameters: SearchParameters): SearchParameters {
        return searchParameters
    }

    override fun restoreParameters(searchParameters: SearchParameters, locationData: RefineNearbyLocationData?): SearchParameters {
        return searchParameters
    }

    override fun filterRows(rowList: List<RefineDrawerRow>): List<RefineDrawerRow> {
        return rowList
    }
}
