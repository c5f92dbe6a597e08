package com.belrevex.notificationCenter.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * {@link RecyclerView.OnScrollListener} used for "Infinite Scrolling" of the list of notifications.
 * It is downloading more every time user reaches the end of the list
 *
 */
internal class InfiniteScrollListener(private val fragment: NotificationsFragment,
                                      private val view: View) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        with(recyclerView.layoutManager as LinearLayoutManager) {
            val firstVisibleItemPosition = itemCount
            val visibleItemCount = findLastVisibleItemPosition() + 5;
            val canLoadMore = fragment.viewModel.canLoadMore()
            if (canLoadMore && firstVisibleItemPosition <= visibleItemCount && dy > 0) {
                fragment.viewModel.loadMore()
            }
        }
    }

}
