/*
 * Connects ItemTouchHelper to an ItemTouchHelperAdapter so that swipes become dismiss calls
 * carrying a left or right direction. getMovementFlags decides per row whether a swipe may start,
 * onMove refuses every drag reorder, and onSwiped passes the row's adapter position and direction
 * to the adapter.
 */
package com.ebay.app.myads.adapters

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.common.adapters.ItemTouchHelperAdapter
import com.ebay.app.common.adapters.adlist.PaypalNudgeViewHolder

class ItemSwipeCallback(private val adapter: ItemTouchHelperAdapter) : ItemTouchHelper.Callback() {

    /**
     * Long-press drag is switched on, but every row returns zero drag flags, so no drag ever
     * starts.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDirection: Int) {
        val position = viewHolder.adapterPosition
        // Only LEFT or RIGHT can arrive here, since getMovementFlags enables no other swipe
        // direction; any other value throws.
        val direction = when (swipeDirection) {
            ItemTouchHelper.RIGHT -> ItemTouchHelperAdapter.Companion.Direction.RIGHT
            ItemTouchHelper.LEFT -> ItemTouchHelperAdapter.Companion.Direction.LEFT
            else -> throw IllegalStateException("Unsupported swipe direction: $swipeDirection")
        }
        adapter.onItemDismiss(position, direction)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Only the nudge item can be swiped away, and only while its dismiss control is hidden
        return if (viewHolder is PaypalNudgeViewHolder) {
            val swipeFlags =
                if (viewHolder.getDismissVisibility() == View.VISIBLE) 0
                else ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            makeMovementFlags(0, swipeFlags)
        } else makeMovementFlags(0, 0)
    }
}
