/*
 * Event carrying the clicked refine chip's id, which may be null.
 */
package com.ebay.app.search.ready

import com.ebay.app.search.chips.models.RefineSourceId

data class RefineChipClickedEvent(val chipId: RefineSourceId?)
