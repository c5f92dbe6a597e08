/*
 * Scrolls a ConversationMessageAdapter's list to its last row after inserts, unless the list has
 * shrunk since the previous insert.
 */
package com.belrevex.messageBox.adapters

import androidx.recyclerview.widget.RecyclerView

class ScrollOnInsertObserver(private val adapter: ConversationMessageAdapter)
    : RecyclerView.AdapterDataObserver() {

    private var lastItemCount = 0

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)

        val currentItemCount = adapter.itemCount

        if (currentItemCount >= lastItemCount) {
            adapter.recyclerView?.apply {
                // max keeps the target at 0 for an empty adapter; with 4 items the target is index
                // 3.
                smoothScrollToPosition(Math.max(currentItemCount - 1, 0))
            }
        }

        lastItemCount = currentItemCount

    }

}
