/*
 * Carries the full replacement row list that RefineDrawerAdapter diffs in.
 */
package com.ebay.app.search.ready

import com.ebay.app.search.refine.models.RefineDrawerRow

data class RefineDrawerListUpdateEvent(val refineDrawerList: List<RefineDrawerRow>)
