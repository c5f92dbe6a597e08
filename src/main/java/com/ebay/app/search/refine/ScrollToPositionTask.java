/*
 * Scrolls the refine list so the given position sits at the top with zero offset. The cast relies
 * on the LinearLayoutManager that RefineFragment installs.
 */
package com.ebay.app.search.refine;

import androidx.recyclerview.widget.LinearLayoutManager;

class ScrollToPositionTask implements Runnable {

    final RefineFragment fragment;
    final int position;

    ScrollToPositionTask(RefineFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }
}
