/*
 * Models a labelled text-entry row, typed TEXT_ENTRY; unlike the option row, isParent defaults to
 * true.
 */
package com.ebay.app.search.refine.models

import com.ebay.app.search.chips.models.RefineSourceId

data class RefineDrawerTextEntryRow(
    override val sourceId: RefineSourceId,
    val label: String,
    val value: String,
    val inputType: Int,
    val isParent: Boolean = true,
    val contentDescription: String = "",
    private val lastTextInputFieldInSelection: Boolean = false
) : RefineDrawerRow {
    override val type = RefineDrawerRowType.TEXT_ENTRY

    /**
     * Read-only view of whether this is the last text field in its selection.
     */
    val isLastTextInputFieldInSelection
        get() = lastTextInputFieldInSelection

}
