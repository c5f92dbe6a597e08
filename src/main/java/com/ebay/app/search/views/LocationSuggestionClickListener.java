/*
 * Handles taps on location rows in LocationSearchSuggestionsView's list. It maps the tapped row
 * view to its adapter position, takes the location at that position and passes it to the
 * presenter, together with whether recent locations are being shown. Long presses are not
 * consumed.
 */
package com.ebay.app.search.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.search.adapters.LocationSearchRecyclerViewAdapter;

class LocationSuggestionClickListener implements LocationClickListener {
    final LocationSearchSuggestionsView suggestionsView;

    LocationSuggestionClickListener(LocationSearchSuggestionsView suggestionsView) {
        this.suggestionsView = suggestionsView;
    }

    @Override
    public void onClick(View view) {
        RecyclerView parent = suggestionsView.recyclerView;
        // The fields are read at tap time, so a tap that happens before the list or adapter exists
        // is ignored.
        if (parent != null && suggestionsView.adapter != null) {
            int position = parent.getChildAdapterPosition(view);
            LocationSearchRecyclerViewAdapter adapter = suggestionsView.adapter;
            suggestionsView.presenter.onRecentLocationSelected(adapter.getLocationAt(position), suggestionsView.hasAdapterItems());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
