/*
 * Defines the contract the presenter drives: text setters for the formatted date, time and
 * address, error setters that take a string resource id or null to clear, picker and close
 * triggers, and map pin and camera control.
 */
package com.belrevex.messageBox.meetme.hub

import com.belrevex.messageBox.adapters.viewHolders.BaseView
import com.belrevex.messageBox.models.Location

interface MeetMeHubView : BaseView {
    fun setDate(date: String)
    fun setTime(time: String)
    fun setAddress(address: String)
    fun getAddress(): String
    fun closeView()
    fun openTimePicker()
    fun openDatePicker()
    fun showRequestSent(sentTimeInMillis: Long)
    fun showDateError(error: Int?)
    fun showTimeError(error: Int?)
    fun showLocationError(error: Int?)
    fun showProgress()
    fun loadMap()
    fun moveCamera(location: Location)
    fun addPin(location: Location)
}
