package com.ebay.app.attribute.util

import android.content.Context
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.models.SearchHistogram
import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.refine.models.RefineDrawerLabelRow
import com.ebay.app.search.refine.models.RefineDrawerRow
import com.drarotor.android.beta.R

/**
 * Base implementation of a source for data to populate the refine drawer
 *
 * @constructor Constructs a provider with an optional Context and an optional AnalyticsBuilder
 */
abstract class RefineDrawerProvider(
    context: Context = DefaultAppInstance.getInstance().applicationContext,
    analyticsBuilder: AnalyticsBuilder = AnalyticsBuilder()
) {
    /**
     * When no arguments are given, the defaults are taken from the application instance when the
     * provider is constructed.
     */
    val context: Context = context
    val analyticsBuilder: AnalyticsBuilder = analyticsBuilder

    /** Flag to determine if this provider has finished its initial fetch of data */
    var isLoaded: Boolean = false
        /**
         * isLoaded is set to true only by loadInitial. It is set back to false by refreshRows and
         * by processInitialization with resetLoaded.
         */
        private set

    /** Flag to determine whether or not this provider is or isn't displayed as an option */
    var isDisabled: Boolean = false

    abstract val sourceId: RefineSourceId

    abstract val searchKey: String

    abstract val title: String

    /**
     * Extra rows are counted only while the provider is enabled and not yet loaded. In that state
     * the label counts 1 and hasExtraRow adds 1, so the total is 1 or 2; otherwise it is 0.
     */
    open val extraRowCount: Int
        get() {
            return if (!isDisabled && !isLoaded) {
                val hint = if (hasExtraRow()) 1 else 0

                hint + 1 //label + extra
            } else {
                0
            }
        }

    /** Rows for the initial request to fetch data */
    val rows: List<RefineDrawerRow>
        get() = if (!isLoaded) loadInitial() else buildRows()

    /**
     * isLoaded is set before buildRows runs, so an enabled provider gets loadedRows here and never
     * loadingRows.
     */
    private fun loadInitial(): MutableList<RefineDrawerRow> {
        isLoaded = true

        return buildRows()
    }

    /**
     * Marks the rows as not loaded, rebuilds them and returns them.
     */
    fun refreshRows(): MutableList<RefineDrawerRow> {
        // Clearing isLoaded first makes buildRows return loadingRows for an enabled provider.
        isLoaded = false

        return buildRows()
    }

    /**
     * By default both loading and loaded rows are a single label row, differing only in
     * isExpanded.
     */
    protected open fun loadingRows(): MutableList<RefineDrawerRow> {
        return mutableListOf(createRow())
    }

    protected open fun loadedRows(): MutableList<RefineDrawerRow> = mutableListOf(createRow())

    /** Builds the rows to be displayed; an empty list when this provider is disabled **/
    protected open fun buildRows(): MutableList<RefineDrawerRow> {
        // isDisabled is checked first, so a disabled provider returns an empty list whatever
        // isLoaded is.
        return if (isDisabled) {
            arrayListOf()
        } else if (isLoaded) {
            loadedRows()
        } else {
            loadingRows()
        }
    }

    /**
     * toLowerCase without a locale argument uses the device's default locale.
     */
    protected fun buildSearchHint(): String = context.getString(
        R.string.SearchHint,
        title.toLowerCase()
    )

    open fun onFinished() { }

    /** Whether an extra row is counted along with the label. Defaults to false */
    open fun hasExtraRow(): Boolean = false

    /**
     * Allows the provider to optionally fetch or filter data based on the current seearch parameters
     * @param searchParameters the parameters currently set in the search.
     * @param resetLoaded when true the provider is marked as not loaded.
    * */
    open fun processInitialization(searchParameters: SearchParameters, resetLoaded: Boolean = false): List<RefineDrawerRow> {
        // The base version only clears the flag when asked and builds no rows.
        if (resetLoaded) {
            isLoaded = false
        }

        return ArrayList()
    }

    /**
     * Builds rows from a meta data object.
     * @param data the meta data object
     * @return the rows built from the meta data
     */
    open fun rowsForMetaData(data: SearchMetaData?): List<RefineDrawerRow> = buildRows()

    /**
     * Updates rows based on a search histogram
     * @param histogram the histogram to be used
     * @return the updated rows
     */
    open fun rowsForHistogram(histogram: SearchHistogram?): List<RefineDrawerRow> = buildRows()

    /**
     * Filters the values of this provider based on the position of this provider and the text provided.
     * @param position the position of this provider relative to the rest of the providers
     * @param newText the value that should be used to filter any of the underlying data
     * @return the rows after filtering.
     */
    open fun filterRows(position: Int, newText: String): List<RefineDrawerRow> = buildRows()

    /**
     * Returns the rows of this provider together with the search parameters.
     * @param position the position of this provider relative to the overall options
     * @param searchParameters the updated search parameters
     * @return the pair of rows and search parameters.
     */
    open fun rowsForPosition(position: Int, searchParameters: SearchParameters): Pair<List<RefineDrawerRow>, SearchParameters> {
            // At position 0 each call flips isLoaded. A loaded provider is refreshed into loading
            // rows, and an unloaded one is loaded.
            return if (position == 0) {
                if (isLoaded) Pair(refreshRows(), searchParameters) else Pair(loadInitial(), searchParameters)
            } else {
                // Positions other than 0 go through defaultRowsAndParams, which by default leaves
                // isLoaded untouched.
                defaultRowsAndParams(position, searchParameters)
            }
    }

    /**
     * By default the position is ignored.
     */
    open fun rowsAndParams(position: Int, searchParameters: SearchParameters): Pair<List<RefineDrawerRow>, SearchParameters> = rowsWithParams(searchParameters)

    protected open fun defaultRowsAndParams(position: Int, searchParameters: SearchParameters): Pair<List<RefineDrawerRow>, SearchParameters> = rowsWithParams(searchParameters)

    /**
     * Fills out a pair of rows and search parameters.
     * @param searchParameters the search parameters
     * @return the pair of rows with the search parameters
     */
    protected fun rowsWithParams(searchParameters: SearchParameters): Pair<List<RefineDrawerRow>, SearchParameters> = Pair(buildRows(), searchParameters)

    /**
     * Allows the provider to adjust the search parameters; returns them unchanged by default.
     */
    open fun adjustParameters(searchParameters: SearchParameters): SearchParameters = searchParameters

    /**
     * Sends an analytics event as a result of a change to a parameter.
     * @param attributeType the type of attribute being changed
     * @param label the label to be used in the event. This should be a localised human readable version of a parameter.
     */
    protected open fun sendParameterChangeAnalytics(attributeType: String, label: String, builder: AnalyticsBuilder = analyticsBuilder) {
        // The attribute type and label are set on the builder before sendEvent so the event
        // carries them. The default builder is this provider's own instance.
        builder.withType(attributeType)
        builder.withLabel(label)
        builder.sendEvent("RefineDrawerParameterChanged")
    }

    protected open fun createRow(): RefineDrawerRow {
        // isExpanded follows isLoaded at the moment the row is created.
        return RefineDrawerLabelRow(sourceId, title, searchKey, expanded = isLoaded)
    }

    companion object
}
