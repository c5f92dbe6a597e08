/*
 * Run on the main thread via showLocation; sets the header label to the name of the one location
 * given.
 */
package com.ebay.app.home.adapters.viewHolders

import com.ebay.app.common.location.models.Location
import com.ebay.app.common.utils.FormatUtils

class LocationTextTask(private val holder: LocationHeaderWidgetHolder, private val location: Location) : Runnable {
    override fun run() {
        holder.locationText.text = FormatUtils.joinLocationNames(listOf(location))
    }
}
