/*
 * Forwards every checked-state change of a compound button to the holder's nested adapter as a
 * watchlist change.
 */
package com.ebay.app.home.adapters.viewHolders

import android.widget.CompoundButton

class CheckedChangeListener(private val holder: SingleAdHomeScreenWidgetHolder) : CompoundButton.OnCheckedChangeListener {
    
    override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
        holder.nestedAdapter.onWatchlistChanged(checked)
    }

}
