/*
 * Drives the sort section of the refine drawer. The available sort types come from search
 * metadata, and the chosen one is kept in selectedValue. rowsForMetaData replaces the sort list
 * when it changes and keeps the selection valid. loadedRows draws one option row per sort value,
 * with a divider after them when enabled. defaultRowsAndParams maps a picked row back to its sort
 * value and returns rows with updated search parameters.
 */
package com.ebay.app.attribute.util

import android.text.TextUtils
import com.ebay.app.common.models.ad.SupportedValuesContainer
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.refine.models.DividerRow
import com.ebay.app.search.refine.models.RefineDrawerOptionRow
import com.ebay.app.search.refine.models.RefineDrawerRow
import com.drarotor.android.beta.R

class SortRefine() : SelectableRefineBase() {

    /**
     * Starts empty, so until metadata arrives loadedRows adds no sort rows. updateSortTypes
     * replaces the whole container.
     */
    private var sortTypes = SupportedValuesContainer()

    private fun getSortValue(position: Int): String {
        return sortTypes.supportedValues[position].value
    }

    // View positions are one ahead of the sort value positions
    private fun getPreviousSortValue(position: Int) = getSortValue(position - 1)

    override fun loadedRows(): MutableList<RefineDrawerRow> {

        val rows = super.loadedRows()
        // The counter is post-incremented, so each row's content description ends with its
        // zero-based position: 0, 1, 2 and so on.
        var count = 0

        sortTypes.supportedValues.indices.forEach {
            rows.add(RefineDrawerOptionRow(sourceId, sortTypes.getLabelForValue(getSortValue(it)), checked = TextUtils.equals(selectedValue, getSortValue(it)), contentDescription = "${context.getString(R.string.SortByItemPosition)}${count++}"))
        }
        return rows
    }

    override fun resolveSelectedValue(parameters: SearchParameters) = parameters.sortType

    override fun rowsForMetaData(metaData: SearchMetaData?): List<RefineDrawerRow> {
        // Sort types are replaced only when the metadata has a different list. Null metadata just
        // rebuilds the rows from the current list.
        if (metaData != null && sortTypes.supportedValues != metaData.sortTypes?.supportedValues) updateSortTypes(metaData)
        return buildRows();
    }

    override fun buildRows(): MutableList<RefineDrawerRow> {
        val rows = super.buildRows()
        // A disabled section gets no divider after its rows.
        if (!isDisabled) rows.add(DividerRow(sourceId))
        return rows
    }

    override fun hasExtraRow(): Boolean {
        return true

    }

    override fun defaultRowsAndParams(adjusted: Int, parameters: SearchParameters): Pair<List<RefineDrawerRow>, SearchParameters> {

        // With 3 sort values, extraRowCount is 5 and the bound is 4. Adjusted 1 to 3 map to value
        // indices 0 to 2, and adjusted 4 keeps the current parameters.
        if (adjusted < extraRowCount - 1) {
            val sortType = getPreviousSortValue(adjusted)
            selectedValue = sortType
            // Analytics are sent on every pick here, including picking the sort that is already
            // selected.
            sendParameterChangeAnalytics("sortType", selectedValue)
            val sortParams = SearchParametersFactory.Builder(parameters).setSortType(selectedValue).build()
            return rowsWithParams(adjustParameters(sortParams))
        } else {
            return rowsWithParams(adjustParameters(parameters))
        }
    }

    override val sourceId: RefineSourceId get() {
        return RefineSourceId(RefineSourceId.Type.SORT_TYPE, null)
    }

    override val searchKey: String get() {
        return sortTypes.getLabelForValue(selectedValue)
    }

    override val title: String get() {
        return context.getResources().getString(R.string.SortByLabel)
    }

    private fun updateSortTypes(metaData: SearchMetaData) {
        ensureSortSelected(metaData.sortTypes)
        this.sortTypes = metaData.sortTypes
    }

    private fun ensureSortSelected(sortTypes: SupportedValuesContainer) {
        // A value with no label in the new list counts as no longer supported.
        val sortName = sortTypes.getLabelForValue(selectedValue)
        if (TextUtils.isEmpty(sortName)) {
            // Falls back to the first supported value, or to an empty string when the new list is
            // empty.
            selectedValue = sortTypes.supportedValues.firstOrNull()?.value ?: ""
        }
    }

    override val extraRowCount: Int get() {
        // When loaded, this counts the sort rows plus 1 plus 1 for hasExtraRow, which always
        // returns true. For example, 3 sort types give 5. Before loading, the base count is used.
        return if (isLoaded) sortTypes.supportedValues.size + 1 + if (hasExtraRow()) 1 else 0 else super.extraRowCount
    }
}
