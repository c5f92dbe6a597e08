/*
 * On every scroll event, makes the host list fragment save its scroll position and then update
 * whether swipe-to-refresh is enabled.
 */
package com.ebay.app.base;

import androidx.recyclerview.widget.RecyclerView;

class ScrollListener extends RecyclerView.OnScrollListener {
    final BaseListFragment host;

    ScrollListener(BaseListFragment host) {
        this.host = host;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        host.saveScrollPosition();
        host.updateSwipeRefreshLayoutEnabledState();
    }

}
