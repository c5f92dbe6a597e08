/*
 * Label row read by LabelBinder, where an empty value hides both the value and the suffix, and
 * expanded chooses the expanded look.
 */
package com.ebay.app.search.refine.models

import com.ebay.app.search.chips.models.RefineSourceId

data class RefineDrawerLabelRow(
        override val sourceId: RefineSourceId,
        val label: String,
        val value: String,
        val valueSuffix: String = "",
        val expanded: Boolean = false
): RefineDrawerRow {

    override val type: RefineDrawerRowType = RefineDrawerRowType.LABEL
}
