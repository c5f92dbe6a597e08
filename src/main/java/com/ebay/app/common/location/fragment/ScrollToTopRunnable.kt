package com.ebay.app.common.location.fragment

import kotlinx.android.synthetic.main.fragment_location_suggestion.*

internal class ScrollToTopRunnable(private val fragment: LocationSuggestionFragment) : Runnable {
    override fun run() {
        // Returns the list to its first row.
        with(fragment) { locationSuggestionRecyclerView.scrollToPosition(0) }
    }
}
