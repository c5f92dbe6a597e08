/*
 * Loads the next page of ads as the list is scrolled, on behalf of the owning ad list fragment,
 * whose adapter and repository it reads on each scroll event.
 */
package com.ebay.app.base;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.AdRepositoryListAdapter;
import com.ebay.app.common.networking.NetworkUtil;

/**
 * Listener to respond to scrolling events in Ad repositories scrolling lists.
 */
class AdListScrollListener extends RecyclerView.OnScrollListener {
    final BaseAdListFragment owner;

    AdListScrollListener(BaseAdListFragment owner) {
        this.owner = owner;
    }

    private boolean canLoadMoreAds() {
        return !((AdRepositoryListAdapter)owner.mRecyclerAdapter).canLoadMore()
                && owner.getRepository().canLoadMore()
                && NetworkUtil.isConnected(owner.getBaseActivity());
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Only downward scrolls count. Loading needs the adapter not to report canLoadMore, the
        // repository to report it, and a connection. The adapter is flagged as having more items
        // before the repository is asked for the next page.
        if (dy > 0 && canLoadMoreAds()) {
            ((AdRepositoryListAdapter)owner.mRecyclerAdapter).setMoreItemsAvailable(true);
            owner.getRepository().getAds(false, true);
        }
    }
}
