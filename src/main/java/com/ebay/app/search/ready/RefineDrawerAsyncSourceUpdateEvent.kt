/*
 * Mutable event pairing refine drawer rows with optional search parameters, which default to null.
 */
package com.ebay.app.search.ready

import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.refine.models.RefineDrawerRow

data class RefineDrawerAsyncSourceUpdateEvent(
        var list: List<RefineDrawerRow>,
        var searchParameters: SearchParameters? = null
)
