/*
 * Spacer row: a source id and the fixed BLANK type; rows with equal ids compare equal.
 */
package com.ebay.app.search.refine.models

import com.ebay.app.search.chips.models.RefineSourceId

data class RefineDrawerBlankSpaceRow(override val sourceId: RefineSourceId): RefineDrawerRow {
    override val type = RefineDrawerRowType.BLANK
}
