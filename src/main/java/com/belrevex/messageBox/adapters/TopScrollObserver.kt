/*
 * Scrolls the conversation list to the top when rows are inserted at position 0 or moved to it.
 */
package com.belrevex.messageBox.adapters

import androidx.recyclerview.widget.RecyclerView

class TopScrollObserver internal constructor(internal val adapter: ConversationAdapter) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {

        if (positionStart == 0) {
            scrollToTop()
        }
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {

        if (toPosition == 0) {
            scrollToTop()
        }
    }

    fun scrollToTop() {
        // The scroll is posted 225 ms later; nothing is posted while no RecyclerView is attached.
        adapter.recyclerView?.postDelayed(ScrollToTopRunnable(this), 225)
    }
}
