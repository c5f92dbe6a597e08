package com.ebay.app.common.utils

import androidx.recyclerview.widget.RecyclerView

/**
 * This class is responsible for scrolling the RecyclerView to the previous
 * saved position after resuming the page.
 */
class ScrollPositionRestorer(recyclerView: RecyclerView) : HomeScrollTracker(recyclerView) {

    private var savedPosition = 0

    override fun onScrollUpdated() {
        // Cache the first visible item's position so we can restore the page later.
        val firstCompletelyVisibleItems = findFirstVisiblePositions()
        // Position 0 is never stored, because the top of the list needs no restore.
        if (firstCompletelyVisibleItems[0] > 0) {
            savedPosition = firstCompletelyVisibleItems[0]
        }
    }

    override fun attachLayoutListener() {
        // Do nothing. ScrollPositionRestorer doesn't need to track layout.
    }

    /**
     * Scrolls only when a positive position was stored after the last onPause.
     */
    override fun onResume() {
        if (savedPosition > 0) {
            recyclerView.scrollToPosition(savedPosition)
        }
    }

    override fun onPause() {
        // Clears the position on pause. A restore then happens only if a scroll update stores a
        // new position before onResume.
        savedPosition = 0
    }

    override fun reportScroll(scrollStep: Int) {
        // Do nothing. ScrollPositionRestorer is not reporting the scroll index.
    }
}
