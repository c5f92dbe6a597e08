/*
 * A divider row holding only its source id and the fixed DIVIDER type.
 */
package com.ebay.app.search.refine.models

import com.ebay.app.search.chips.models.RefineSourceId

class DividerRow(override val sourceId: RefineSourceId): RefineDrawerRow {
    override val type: RefineDrawerRowType = RefineDrawerRowType.DIVIDER
}
