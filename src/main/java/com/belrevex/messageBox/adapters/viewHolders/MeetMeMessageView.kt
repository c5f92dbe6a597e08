package com.belrevex.messageBox.adapters.viewHolders

import com.belrevex.messageBox.models.Location

/**
 * A proposal to meet in a conversation: where and when, its state, and the answers it allows.
 */
interface MeetMeMessageView {
    fun setTitle(title: Int)
    fun setTextColor(color: Int)
    fun setDayAndTime(dayAndTime: String)
    fun setLocationText(location: String)
    fun setButtonsVisible(visible: Boolean)
    fun setCancelVisible(visible: Boolean)
    fun setRetryVisible(visible: Boolean)
    fun setMapVisible(visible: Boolean)
    fun initMap()
    fun moveMapTo(location: Location)
    fun showLocation(location: Location)
    fun openAddress(addressString: String)
}
