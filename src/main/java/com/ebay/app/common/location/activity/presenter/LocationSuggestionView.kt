/*
 * Callback through which LocationSuggestionPresenter hands a saved location result to the screen.
 */
package com.ebay.app.common.location.activity.presenter

import com.ebay.app.common.location.models.LocationResult

interface LocationSuggestionView {
    fun showLocationSuggestion(result: LocationResult)
}
