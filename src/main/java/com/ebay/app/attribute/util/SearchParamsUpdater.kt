/*
 * Applies new search parameters to the data provider, then posts a RefineDrawerEmptyEvent in every
 * case.
 */
package com.ebay.app.attribute.util

import com.ebay.app.search.listeners.SearchParametersBroadcaster
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.ready.RefineDrawerEmptyEvent
import org.greenrobot.eventbus.EventBus

internal class SearchParamsUpdater(val provider: RefineDrawerDataProvider, val params: SearchParameters) : Runnable {
    override fun run() {
        // Parameters equal to the current ones are neither stored nor broadcast, so only a change
        // reaches SearchParametersBroadcaster.
        if (provider.searchParameters != params) {
            provider.searchParameters = params
            SearchParametersBroadcaster.getInstance().broadcast(provider, provider.searchParameters)
        }
        EventBus.getDefault().post(RefineDrawerEmptyEvent())
    }
}
