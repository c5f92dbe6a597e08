/*
 * Replaces LinearLayoutManager's smooth scrolling with a SlowSmoothScroller, so each
 * smoothScrollToPosition call animates at that scroller's speed while layout is left to
 * LinearLayoutManager.
 */
package com.belrevex.messageBox.adapters.layoutManagers

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SlowScrollingLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * The state argument is not used; only the target position is handed to the new scroller.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val smoothScroller = SlowSmoothScroller(recyclerView, recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
