/*
 * Common contract for drawer rows: their source and row type.
 */
package com.ebay.app.search.refine.models

import com.ebay.app.search.chips.models.RefineSourceId

interface RefineDrawerRow {
    val sourceId: RefineSourceId
    val type: RefineDrawerRowType
}
