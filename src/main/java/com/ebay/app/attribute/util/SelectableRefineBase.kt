package com.ebay.app.attribute.util

import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.refine.models.RefineDrawerRow

/**
 * Allows selective choices based on injected parameters of search.
 **/
abstract class SelectableRefineBase : RefineDrawerProvider() {
    /**
     * The value currently selected in this refine.
     */
    protected var selectedValue = ""

    /**
     * Returns the selection held by the given parameters.
     */
    abstract fun resolveSelectedValue(searchParameters: SearchParameters): String

    open fun updateSelection(searchParameters: SearchParameters) {
        selectedValue = resolveSelectedValue(searchParameters)
    }

    override fun processInitialization(searchParameters: SearchParameters, initial: Boolean): List<RefineDrawerRow> {
        super.processInitialization(searchParameters, initial)
        // The selection is resolved from the parameters before the rows are built, so the rows
        // show it.
        updateSelection(searchParameters)
        return buildRows()
    }
}
