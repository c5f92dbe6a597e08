/*
 * Holds one selectable option row of the refine drawer, typed OPTION; fields other than sourceId
 * and title default to empty or false.
 */
package com.ebay.app.search.refine.models

import com.ebay.app.search.chips.models.RefineSourceId

data class RefineDrawerOptionRow(
    override val sourceId: RefineSourceId,
    val title: String,
    val subtitle: String = "",
    val childCount: String = "",
    val isParent: Boolean = false,
    val isNoResults: Boolean = false,
    private val checked: Boolean = false,
    val backingData: String = "",
    val contentDescription: String = ""
) : RefineDrawerRow {
    override val type = RefineDrawerRowType.OPTION

    /**
     * Read-only view of the private checked flag, so callers cannot set it.
     */
    val isChecked
        get() = checked
}
