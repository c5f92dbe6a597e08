/*
 * Describes a quick-filter row of the refine drawer, typed QUICK_FILTER, with a required hint and
 * optional text.
 */
package com.ebay.app.search.refine.models

import com.ebay.app.search.chips.models.RefineSourceId

data class RefineDrawerQuickFilterRow(
    override val sourceId: RefineSourceId,
    val hint: String,
    val text: String = "",
    private var reset: Boolean = false,
    val contentDescription: String = "",
    private val showExtraButton: Boolean = false
) : RefineDrawerRow {
    override val type = RefineDrawerRowType.QUICK_FILTER

    /**
     * Exposes the private reset flag as read-only.
     */
    val isReset
        get() = reset

    val isShowExtraButton
        get() = showExtraButton
}
