/*
 * Runnable posted after a new suggestion list is shown, which scrolls that list back to its first
 * item.
 */
package com.ebay.app.common.location.fragment

import androidx.recyclerview.widget.RecyclerView
import com.drarotor.android.beta.R

internal class ScrollToTopRunnable(private val fragment: LocationSuggestionFragment) : Runnable {
    override fun run() {
        with(fragment) { requireView().findViewById<RecyclerView>(R.id.locationSuggestionRecyclerView)!!.scrollToPosition(0) }
    }
}
