/*
 * Handles the my-location button by starting geolocation through the presenter when permission is
 * held, or else asking the fragment to request permission, and in both cases hides the keyboard
 * for the address field.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import android.view.View
import app.logging.AppLog
import com.ebay.app.common.utils.ViewUtils

internal class MyLocationClickListener(
    val owner: PostAdUniversalLocationFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        AppLog.debug(PostAdUniversalLocationFragment.TAG, "My Location button clicked")
        if (owner.hasLocationPermission()) {
            owner.presenter?.startGeolocation()
        } else {
            owner.requestLocationPermission(true)
        }
        owner.addressEditText?.let {
            ViewUtils.hideSoftInputForView(owner.activity, it)
        }
    }
}
