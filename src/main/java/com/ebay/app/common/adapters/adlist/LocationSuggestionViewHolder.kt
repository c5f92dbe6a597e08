/*
 * RecyclerView holder that shows one location suggestion as formatted text in a single TextView.
 */
package com.ebay.app.common.adapters.adlist

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ebay.app.common.location.formatSuggestLocation
import com.ebay.app.common.location.models.LocationSuggestion
import com.drarotor.android.beta.R

class LocationSuggestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Looked up once at construction; the assertion throws if the layout lacks this id.
     */
    private val textView: TextView = itemView.findViewById<TextView>(R.id.location_suggestion_item_text)!!

    fun bind(locationSuggestion: LocationSuggestion) {
        textView.text = locationSuggestion.formatSuggestLocation()
    }
}
