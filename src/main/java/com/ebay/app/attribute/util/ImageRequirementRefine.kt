/*
 * Drives the refine drawer section for the picture-required filter: a label row, then a No row and
 * a Yes row, with one of the two checked. The current choice is held in requireImages.
 * processInitialization reads it from incoming parameters, loadedRows draws it as checked rows,
 * and defaultRowsAndParams updates it when a row is picked and returns rows with rebuilt search
 * parameters.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.refine.models.RefineDrawerOptionRow
import com.ebay.app.search.refine.models.RefineDrawerRow
import com.drarotor.android.beta.R

class ImageRequirementRefine : RefineDrawerProvider() {

    private val yesLabel = context.getResources().getString(R.string.YES)
    private val noLabel = context.getResources().getString(R.string.NO)

    /**
     * Holds the same value as SearchParameters.isRequireImages; it is set at initialization and
     * whenever the No or Yes row is picked.
     */
    private var requireImages = false

    override fun defaultRowsAndParams(adjusted: Int, parameters: SearchParameters): Pair<List<RefineDrawerRow>, SearchParameters> {
        when (adjusted) {
            // Position 0, the label, is handled by rowsForPosition. Position 1 is the No row and 2
            // the Yes row, the order loadedRows adds them. Any other position keeps the current filter.
            1 -> return applyImageFilter(false, parameters);
            2 -> return applyImageFilter(true, parameters);
            else -> return rowsWithParams(adjustParameters(parameters));
        }
    }

    private fun applyImageFilter(result: Boolean, parameters: SearchParameters): Pair<List<RefineDrawerRow>, SearchParameters> {
        // Only a real change is sent to analytics. Picking the row that is already checked sends
        // no event, but the parameters are still rebuilt.
        if (requireImages != result) {
            requireImages = result
            sendParameterChangeAnalytics("pictureRequired", requireImages.toString())
        }
        return rowsWithParams(adjustParameters(SearchParametersFactory.Builder(parameters).setRequireImages(requireImages).build()))
    }

    override fun processInitialization(parameters: SearchParameters, previous: Boolean): List<RefineDrawerRow> {
        super.processInitialization(parameters, previous)
        // Refreshed after the base initialization and before the rows are built.
        requireImages = parameters.isRequireImages
        return buildRows()
    }

    override val sourceId: RefineSourceId get() {
        return RefineSourceId(RefineSourceId.Type.REQUIRE_IMAGES, null)
    }

    override fun loadedRows(): MutableList<RefineDrawerRow> {
        val rows = super.loadedRows()
        // Exactly one of the two rows is checked, since each takes the opposite value of
        // requireImages.
        rows.add(RefineDrawerOptionRow(sourceId, noLabel, checked = requireImages.not()))
        rows.add(RefineDrawerOptionRow(sourceId, yesLabel, checked = requireImages))
        return rows
    }

    override val searchKey: String get() {
        // When images are not required the key is empty, so the off state adds no label text.
        return if (requireImages) yesLabel else ""
    }

    override val title: String get() {
        return context.getResources().getString(R.string.only_image_results)
    }
}
