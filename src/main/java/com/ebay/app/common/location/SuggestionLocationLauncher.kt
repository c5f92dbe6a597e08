/*
 * Implements LocationLauncher by opening LocationSuggestionActivity from an activity or a
 * fragment.
 */
package com.ebay.app.common.location

import android.app.Activity

import androidx.fragment.app.Fragment

import com.ebay.app.common.location.activity.LocationSuggestionActivity

class SuggestionLocationLauncher : LocationLauncher {

    /**
     * Both overloads pass allowCurrentLocation through to the activity along with the request
     * code.
     */
    override fun launch(activity: Activity,
                        requestCode: Int,
                        allowCurrentLocation: Boolean) {
        LocationSuggestionActivity.start(activity,
                requestCode,
                allowCurrentLocation)
    }

    override fun launch(fragment: Fragment,
                        requestCode: Int,
                        allowCurrentLocation: Boolean) {
        LocationSuggestionActivity.start(fragment,
                requestCode,
                allowCurrentLocation)
    }
}
