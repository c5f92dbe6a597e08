/*
 * Callbacks LocationDistancePresenter uses to show location names, ids, distances and the saved
 * location.
 */
package com.ebay.app.common.location.activity.presenter

interface LocationDistanceView {
    fun showLocationName(value: String)
    fun showSavedLocation(value: String)
    fun showLocationId(value: String)
    fun showDistanceValue(value: String)
    fun showDistanceLabel(value: String)
}
