/*
 * Shows location suggestions in a RecyclerView: ListAdapter diffs each submitted list with
 * LocationSuggestionDiffCallback, every holder gets its own inflated row, and binding passes the
 * row's suggestion and the current click callback to the holder.
 */
package com.ebay.app.common.location.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ebay.app.common.location.adapter.diff.LocationSuggestionDiffCallback
import com.ebay.app.common.location.adapter.holder.LocationSuggestionViewHolder
import com.ebay.app.common.location.models.LocationSuggestion
import com.drarotor.android.beta.R

internal class LocationSuggestionAdapter : ListAdapter<LocationSuggestion, LocationSuggestionViewHolder>(LocationSuggestionDiffCallback()) {
    /**
     * Starts as a no-op. Each bind captures the value current at that moment, so a new callback
     * reaches only rows bound after it is set.
     */
    var onItemClick: ((LocationSuggestion) -> Unit) = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationSuggestionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return LocationSuggestionViewHolder(inflater.inflate(R.layout.location_suggestion_item, parent, false))
    }

    override fun onBindViewHolder(holder: LocationSuggestionViewHolder, position: Int) {
        holder.bind(getItem(position), onItemClick)
    }
}
