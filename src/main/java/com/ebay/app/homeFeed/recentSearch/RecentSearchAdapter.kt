/*
 * Shows a fixed list of ItemListWidget.Item in a RecyclerView with one row per item and a single
 * view type, wrapping each row in a RecentSearchHomeScreenItemWidgetHolder bound to the item at
 * its position, so an empty list shows no rows.
 */
package com.ebay.app.homeFeed.recentSearch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.home.adapters.viewHolders.RecentSearchHomeScreenItemWidgetHolder
import com.ebay.app.home.models.ItemListWidget
import com.drarotor.android.beta.R

class RecentSearchAdapter(
    private val context: Context,
    private val items: List<ItemListWidget.Item>
) : RecyclerView.Adapter<RecentSearchHomeScreenItemWidgetHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentSearchHomeScreenItemWidgetHolder {
        // attachToRoot is false because RecyclerView adds the row itself, and parent is passed
        // only for its layout params.
        val view: View = LayoutInflater.from(context).inflate(R.layout.home_feed_recent_search_item, parent, false)
        return RecentSearchHomeScreenItemWidgetHolder(view)
    }

    override fun onBindViewHolder(holder: RecentSearchHomeScreenItemWidgetHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }
}
