/*
 * Builds the max-distance section of the refine drawer: a header row followed by one option row
 * per configured distance, with the current choice checked. Initialization reads the chosen
 * distance from the search parameters. A tap on a row replaces the choice, sends analytics, stores
 * it and returns rebuilt parameters. Subclasses must supply valueAt and labelFor.
 */
package com.ebay.app.attribute.util

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.refine.models.RefineDrawerOptionRow
import com.ebay.app.search.refine.models.RefineDrawerRow
import com.drarotor.android.beta.R

/**
 * Refine distance
 */
abstract class DistanceRefine (private val distanceList: List<String> = DefaultAppConfig.getInstance().distanceList) : RefineDrawerProvider() {

    /**
     * Shared with subclasses, which may set it before calling processInitialization. It is
     * rewritten on each initialization and on each tap that changes the value.
     */
    protected var selectedDistance = ""

    // One row per distance plus the header row
    override val extraRowCount: Int get() =
        if (isLoaded) this.distanceList.size + 1 else super.extraRowCount

    override val sourceId: RefineSourceId get() =
        RefineSourceId(RefineSourceId.Type.MAX_DISTANCE, null)

    override val title: String get() =
        context.resources.getString(R.string.maxDistanceRefineDrawerTitle)

    private fun SearchParameters.maxDistanceOrEmpty() = maxDistance.orEmpty()

    private fun updateSelectedDistance(parameters: SearchParameters) {
        selectedDistance = parameters.maxDistanceOrEmpty()
    }

    /**
     * The selection is refreshed after the base initialization and before buildRows, so the
     * checked states reflect the incoming parameters.
     */
    override fun processInitialization(searchParameters: SearchParameters, initial: Boolean): List<RefineDrawerRow> {
        super.processInitialization(searchParameters, initial)
        updateSelectedDistance(searchParameters)
        return buildRows()
    }

    /**
     * Both hooks throw unless overridden, so any concrete subclass must supply them.
     */
    open fun labelFor(value: String): String =
        throw NotImplementedError()

    open fun valueAt(position: Int): String =
        throw NotImplementedError()

    /**
     * Drawer position 0 is the header, so position p maps to value index p - 1. For example,
     * position 2 reads valueAt(1).
     */
    private fun valueForPosition(position: Int): String =
        valueAt(position - 1)

    // An empty selection counts as the "0" distance
    private fun isSelected(position: Int): Boolean =
        selectedDistance == valueAt(position) || (selectedDistance.isEmpty() && valueAt(position) == "0")


    override fun defaultRowsAndParams(position: Int, searchParameters: SearchParameters): Pair<List<RefineDrawerRow>, SearchParameters> {
        // Only a position inside the section whose value differs from the current one changes
        // anything. A repeat tap or an out-of-range position returns the parameters unchanged.
        return if (position < extraRowCount && selectedDistance != valueForPosition(position)) {
            selectedDistance = valueForPosition(position)
            sendParameterChangeAnalytics("distance", selectedDistance)
            val params = SearchParametersFactory.Builder(searchParameters).setMaxDistance(selectedDistance)
            // The new distance is also stored through StateUtils, besides going into the returned
            // parameters.
            StateUtils().setSearchDistance(selectedDistance)

            rowsWithParams(params.build())
        } else {
            rowsWithParams(searchParameters)
        }
    }

    override fun loadedRows(): MutableList<RefineDrawerRow> {
        val list = super.loadedRows()
        for (i in distanceList.indices) {
            // Labels come from the configured distanceList, while the checked state compares
            // against valueAt at the same index, with no header offset.
            list.add(RefineDrawerOptionRow(sourceId, labelFor(distanceList[i]), checked = isSelected(i)))
        }
        return list
    }

}
