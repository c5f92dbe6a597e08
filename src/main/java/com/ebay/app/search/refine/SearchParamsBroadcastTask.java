/*
 * Broadcasts the fragment's current search parameters to the other listeners, with the fragment
 * passed as the sender to skip.
 */
package com.ebay.app.search.refine;

import com.ebay.app.search.listeners.SearchParametersBroadcaster;

class SearchParamsBroadcastTask implements Runnable {
    final RefineFragment fragment;

    SearchParamsBroadcastTask(RefineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skips the broadcast if the fragment is no longer attached when the task runs.
        if(fragment.isAdded()) {
            SearchParametersBroadcaster.getInstance().broadcast(fragment, fragment.searchParameters);
        }
    }
}
