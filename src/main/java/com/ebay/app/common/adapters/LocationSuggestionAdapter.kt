/*
 * Shows location suggestions in a RecyclerView. Each row is inflated from the layout resource
 * given at construction and filled by the view holder, and a tap on a row passes that row's
 * suggestion to the click handler.
 */
package com.ebay.app.common.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.common.adapters.adlist.LocationSuggestionViewHolder
import com.ebay.app.common.location.models.LocationSuggestion
import com.ebay.app.common.location.models.LocationSuggestionList

class LocationSuggestionAdapter(private val items: LocationSuggestionList, private val layoutRes: Int, private val clickHandler: (item: LocationSuggestion) -> Unit) : RecyclerView.Adapter<LocationSuggestionViewHolder>() {

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: LocationSuggestionViewHolder, position: Int) {
        holder.bind(items[position])
        // The listener reads items[position] with the position captured at bind time, so a tap
        // reports the suggestion that was bound to this row.
        holder.itemView.setOnClickListener { clickHandler(items[position]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationSuggestionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return LocationSuggestionViewHolder(view)
    }

}
