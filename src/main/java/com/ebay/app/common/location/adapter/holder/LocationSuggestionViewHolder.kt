/*
 * Fills one suggestion row: the main text comes from formatSuggestLocation, the second from the
 * location's parent name, and a tap anywhere on the row hands this item to the callback.
 */
package com.ebay.app.common.location.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.R
import com.ebay.app.common.location.formatSuggestLocation
import com.ebay.app.common.location.models.LocationSuggestion

internal class LocationSuggestionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    fun bind(item: LocationSuggestion, onItemClick: ((LocationSuggestion) -> Unit)) {
        itemView.findViewById<TextView>(R.id.locationSuggestionItemLocationTextView)!!.run {
            text = item.formatSuggestLocation()
        }
        itemView.findViewById<TextView>(R.id.locationSuggestionItemAreaTextView)!!.run {
            // A location without a parent sets null here, which leaves the text empty.
            text = item.location.parent?.name
        }

        itemView.setOnClickListener {
            onItemClick.invoke(item)
        }
    }
}
