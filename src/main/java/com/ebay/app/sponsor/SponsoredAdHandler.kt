/*
 * Declares the sponsored-ad operations: enabling, reporting the current Activity, and passing an
 * ad's extras, placement and activity name.
 */
package com.ebay.app.sponsor

import android.app.Activity
import android.os.Bundle

import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement

interface SponsoredAdHandler {

    fun setEnabled(enabled: Boolean)

    fun onActivity(activity: Activity)

    fun onSponsoredAd(extras: Bundle, sponsoredAdPlacement: SponsoredAdPlacement, activityName: String)


    /**
     * Every method body is empty, so this handler ignores all calls.
     */
    class NoOpSponsoredAdHandler : SponsoredAdHandler {
        override fun setEnabled(enabled: Boolean) {
        }

        override fun onActivity(activity: Activity) {
        }

        override fun onSponsoredAd(extras: Bundle, sponsoredAdPlacement: SponsoredAdPlacement, activityName: String) {
        }
    }
}
