/*
 * Tells ListAdapter how to match suggestions between lists. Both checks use equals, so any field
 * change makes two items count as different rather than updated.
 */
package com.ebay.app.common.location.adapter.diff

import androidx.recyclerview.widget.DiffUtil
import com.ebay.app.common.location.models.LocationSuggestion

internal class LocationSuggestionDiffCallback: DiffUtil.ItemCallback<LocationSuggestion>() {
    override fun areItemsTheSame(oldItem: LocationSuggestion, newItem: LocationSuggestion): Boolean =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: LocationSuggestion, newItem: LocationSuggestion): Boolean =
        oldItem == newItem
}
