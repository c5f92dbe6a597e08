package com.ebay.app.search.refine.models

import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.attribute.util.RefineDrawerProvider
import com.ebay.app.search.models.SearchParameters
import kotlin.math.max

abstract class RefineRowProcessor {
    // Set while a refresh is applied, so the state is remembered once and restored once
    private var filterApplied: Boolean = false

    /**
     * If a refresh is needed, the state is remembered on the first refresh and the rows and search parameters are
     * passed through filterRows and adjustParameters.
     *
     * If a refresh was applied before and is no longer needed, the search parameters are restored and the rows are
     * updated with them.
     *
     * Otherwise the row list and search parameters are returned unchanged.
     */
    fun process(rowList: List<RefineDrawerRow>, searchParameters: SearchParameters, dataSourceList: List<RefineDrawerProvider>, locationData: RefineNearbyLocationData?): Pair<List<RefineDrawerRow>, SearchParameters> {
        val results: Pair<List<RefineDrawerRow>, SearchParameters>

        // State is remembered only on the transition into a refresh. Further refreshing calls keep
        // that first state, so a later restore returns to it.
        if (shouldRefresh(searchParameters)) {
            if (!filterApplied) {
                rememberState(searchParameters)
            }
            filterApplied = true
            val updatedRows = filterRows(rowList)
            results = Pair(updatedRows, adjustParameters(searchParameters))
        } else {
            // Restore runs once, on the first call after refreshing stops. Later calls pass
            // through until a refresh starts again.
            if (filterApplied) {
                filterApplied = false
                val params = restoreParameters(searchParameters, locationData)
                results = Pair(updateRows(rowList, params, dataSourceList), params)
            } else {
                // passthrough
                results = Pair(rowList, searchParameters)
            }
        }

        return results
    }

    /**
     * Filter the rows while the refresh is applied
     */
    protected abstract fun filterRows(rowList: List<RefineDrawerRow>): List<RefineDrawerRow>

    /**
     * Update rows after the search parameters were restored
     */
    protected abstract fun updateRows(rowList: List<RefineDrawerRow>, searchParameters: SearchParameters, dataSourceList: List<RefineDrawerProvider>): List<RefineDrawerRow>

    /**
     * Adjust the search parameters according to what is needed in order to return the correct refresh
     */
    protected abstract fun adjustParameters(searchParameters: SearchParameters): SearchParameters

    /**
     * Adjust the search parameters to restore the state they were in before the drawer refresh was done
     */
    protected abstract fun restoreParameters(searchParameters: SearchParameters, locationData: RefineNearbyLocationData?): SearchParameters

    /**
     * Implement a check to see if the correct conditions are met to do the refresh
     */
    protected abstract fun shouldRefresh(searchParameters: SearchParameters): Boolean

    /**
     * Store the state so that it can be restored
     */
    protected abstract fun rememberState(searchParameters: SearchParameters)

    /**
     * If the row list has no row of the given source type, inserts the rows of the first data source of that type
     * after the rows of the data source before it, or appends them when no index is found.
     */
    protected fun insertDataSourceRows(rowList: MutableList<RefineDrawerRow>, dataSourceList: List<RefineDrawerProvider>, searchParameters: SearchParameters, sourceType: RefineSourceId.Type): List<RefineDrawerRow> {
        // Leaves the list unchanged when it is empty, when it already has a row of this type, or
        // when no provider has this type. So repeated calls never duplicate rows. The given list
        // is mutated and returned.
        if (rowList.isNotEmpty() && rowList.none { it.sourceId.type == sourceType }) {
            val provider = dataSourceList.firstOrNull { it.sourceId.type == sourceType }

            if (provider != null) {
                val index = findInsertIndex(rowList, dataSourceList, sourceType)
                if (index != -1) {
                    rowList.addAll(index, provider.processInitialization(searchParameters))
                } else {
                    rowList.addAll(provider.processInitialization(searchParameters))
                }
            }
        }

        return rowList
    }

    /**
     * Returns 0 when the first provider of this type heads the data source list. Otherwise it
     * returns one past the last row whose source id equals the preceding provider's id. For
     * example, rows [A, A, B] with preceding source A give 2. It also gives 0 when no such row
     * exists.
     */
    protected fun findInsertIndex(mutableRowList: List<RefineDrawerRow>, dataSourceList: List<RefineDrawerProvider>, sourceType: RefineSourceId.Type): Int {
        val index: Int
        val previousSourceId = findPreviousSourceId(dataSourceList, sourceType)
        if (previousSourceId.type == sourceType) {
            index = 0
        } else {
            val iterator = mutableRowList.listIterator(mutableRowList.size)
            var indexOfRefinePrevious = -1

            // Scans from the end so new rows land after the last row of the preceding source, not
            // the first.
            while (iterator.hasPrevious()) {
                val row = iterator.previous()
                if (previousSourceId == row.sourceId) {
                    indexOfRefinePrevious = iterator.nextIndex()
                    break
                }
            }

            index = indexOfRefinePrevious + 1
        }
        return index
    }

    /**
     * Returns the source id of the provider just before the first one of this type. When that
     * provider is first, or no provider has the type, it returns the first provider's id. Throws
     * on an empty list.
     */
    private fun findPreviousSourceId(list: List<RefineDrawerProvider>, type: RefineSourceId.Type): RefineSourceId {
        var index = list.indexOfFirst { it.sourceId.type == type }
        if (index < 0) index = 0
        else index = max(index - 1, 0)
        return list[index].sourceId
    }
}
