/*
 * Shows recent searches as a horizontal list in the home feed. bindModel hands the widget to
 * CategorySectionPresenter, which gets this holder as its CategorySectionView. The presenter
 * drives the holder through setItems, setTitle, show and hide.
 */
package com.ebay.app.home.adapters.viewHolders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.common.adapters.animation.ChangeAnimator
import com.ebay.app.home.adapters.viewHolders.feed.CategorySectionPresenter
import com.ebay.app.home.models.ItemListWidget
import com.ebay.app.homeFeed.recentSearch.RecentSearchAdapter
import com.drarotor.android.beta.R

class RecentSearchesWidgetHolder(view: View) : WidgetViewHolder<ItemListWidget>(view), CategorySectionPresenter.CategorySectionView {

    private var recyclerView: RecyclerView = view.findViewById(R.id.home_feed_recent_search_recycler_view)!!

    private val titleView: TextView = view.findViewById(R.id.home_feed_recent_search_title)!!

    private val adapter = CategorySectionPresenter(this)

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.itemAnimator = ChangeAnimator()
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // The horizontal list sits inside the feed, so it does not take part in nested scrolling
        // and shows no overscroll effect.
        recyclerView.isNestedScrollingEnabled = false
    }

    override fun setItems(items: List<ItemListWidget.Item>) {
        // A new adapter is built on every call, replacing the old one and its items.
        recyclerView.adapter = RecentSearchAdapter(context, items)
    }

    override fun setTitle(title: Int) {
        titleView.setText(title)
    }

    override fun show() {
        itemView.visibility = View.VISIBLE
    }

    override fun hide() {
        // GONE, so the hidden row takes no space in the feed.
        itemView.visibility = View.GONE
    }

    override fun bindModel(widget: ItemListWidget?) {
        adapter.bind(widget)
    }
}
