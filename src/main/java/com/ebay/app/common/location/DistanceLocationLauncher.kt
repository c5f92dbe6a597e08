/*
 * Implements LocationLauncher by opening LocationAndDistanceActivity from an activity or a
 * fragment with the given request code.
 */
package com.ebay.app.common.location

import android.app.Activity

import androidx.fragment.app.Fragment

import com.ebay.app.common.location.activity.LocationAndDistanceActivity

class DistanceLocationLauncher : LocationLauncher {

    /**
     * In both overloads allowCurrentLocation is not passed on, and only the request code reaches
     * the activity.
     */
    override fun launch(activity: Activity,
                        requestCode: Int,
                        allowCurrentLocation: Boolean) {
        LocationAndDistanceActivity.start(activity, requestCode)
    }

    override fun launch(fragment: Fragment,
                        requestCode: Int,
                        allowCurrentLocation: Boolean) {
        LocationAndDistanceActivity.start(fragment, requestCode)
    }
}
