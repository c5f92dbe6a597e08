/*
 * Maps a distance string to a range label: a value parsing to zero gives "ZERO", other numbers go
 * to the base mapping, and unparsable input comes back unchanged.
 */
package com.drarotor.android

import com.ebay.app.saveSearchReminder.DistanceRangeMapper

class DistanceFormatter : DistanceRangeMapper() {
    override fun toDistanceRange(distance: String): String {
        try {
            if (distance.toFloat() == 0f) {
                return "ZERO"
            }
            return super.toDistanceRange(distance)
        } catch (error: NumberFormatException) {
            return distance
        }
    }
}
