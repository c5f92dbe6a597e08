package com.ebay.app.base;

import com.ebay.app.common.adapters.AdRepositoryListAdapter;

/**
 * Runnable to re-establish the adapter as the data listener and restore scroll position.
 */
class ScrollRestoreTask implements Runnable {

    final BaseAdListFragment owner;

    ScrollRestoreTask(BaseAdListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The adapter may be gone by the time this posted task runs. In that case nothing is
        // resumed or restored.
        if (owner.mRecyclerAdapter == null) return;

        // Re-establish the adapter as the Observer and restore the scroll position
        ((AdRepositoryListAdapter)owner.mRecyclerAdapter).resume();
        owner.restoreScrollPosition();
    }
}
