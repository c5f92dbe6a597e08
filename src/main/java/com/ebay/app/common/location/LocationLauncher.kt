package com.ebay.app.common.location

import android.app.Activity

import androidx.fragment.app.Fragment

/**
 * It should be unified access to launching location chooser activities.
 *
 * It must hide usage of different activities and data needed to choose location.
 */
interface LocationLauncher {

    /**
     * allowCurrentLocation is a request that implementations may ignore.
     */
    fun launch(activity: Activity, requestCode: Int, allowCurrentLocation: Boolean)

    fun launch(fragment: Fragment, requestCode: Int, allowCurrentLocation: Boolean)
}
