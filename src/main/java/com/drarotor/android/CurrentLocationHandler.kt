/*
 * Adjusts the default location provider: a suggestion's name comes from the shared
 * formatSuggestLocation formatter, and resetting shows an error toast without calling the parent's
 * reset.
 */
package com.drarotor.android

import com.ebay.app.common.location.DefaultLocationProvider
import com.ebay.app.common.location.formatSuggestLocation
import com.ebay.app.common.location.models.LocationSuggestion
import com.ebay.app.common.utils.ViewUtils
import com.drarotor.android.beta.R

class CurrentLocationHandler : DefaultLocationProvider() {
    /**
     * The forPosting flag is not read, so both of its values give the same name.
     */
    override fun getSuggestionName(locationSuggestion: LocationSuggestion, forPosting: Boolean): String {
        return locationSuggestion.formatSuggestLocation()
    }

    override fun reset() {
        // tell the user the current location could not be used
        ViewUtils.showToastRes(R.string.currentLocationError, 0)
    }
}
