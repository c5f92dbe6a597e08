/*
 * Scroll listener that, while feed ads are enabled, posts a ToggleEvent on each scroll state
 * change. The event is true while the list is dragging or settling, and false once it is idle
 * (state 0).
 */
package com.ebay.app.search.refine;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.n.events.ToggleEvent;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;

import org.greenrobot.eventbus.EventBus;

class RefineScrollListener extends RecyclerView.OnScrollListener {
    final SearchAdListFragment owner;

    RefineScrollListener(SearchAdListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (SponsoredAdConfig.getInstance().isFeedAdEnabled()) {
            EventBus.getDefault().post(new ToggleEvent(newState != 0));
        }
    }
}
