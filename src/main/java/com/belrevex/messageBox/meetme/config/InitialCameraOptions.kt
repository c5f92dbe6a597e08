/*
 * Pairs a starting search query with a starting zoom level; DEFAULT uses zoom 0.
 */
package com.belrevex.messageBox.meetme.config

data class InitialCameraOptions(val initialSearchQuery: String, val initialZoomLevel: Float) {
    companion object {
        val DEFAULT = InitialCameraOptions("", 0f)
    }
}
