/*
 * Posts a ToggleEvent on the default EventBus on each scroll-state change, carrying true while
 * dragging or settling and false once the list is idle.
 */
package com.ebay.app.watchlist

import androidx.recyclerview.widget.RecyclerView

import com.ebay.app.n.events.ToggleEvent

import org.greenrobot.eventbus.EventBus

class WatchlistScrollListener : RecyclerView.OnScrollListener() {

    /**
     * Submits toggle event based on scroll state.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
        EventBus.getDefault().post(ToggleEvent(isScrolling))
    }
}
