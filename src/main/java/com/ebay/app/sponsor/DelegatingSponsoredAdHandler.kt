/*
 * Implements SponsoredAdHandler by forwarding each call, with its arguments unchanged, to the
 * shared SponsoredAdManager.instance. Enabling, activity reporting and sponsored-ad events
 * therefore all reach that one manager.
 */
package com.ebay.app.sponsor

import android.app.Activity
import android.os.Bundle

import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement

import sponsored.ads.manager.SponsoredAdManager

class DelegatingSponsoredAdHandler : SponsoredAdHandler {

    override fun onSponsoredAd(extras: Bundle, sponsoredAdPlacement: SponsoredAdPlacement, activityName: String) {
        SponsoredAdManager.instance.onSponsoredAd(extras, sponsoredAdPlacement, activityName)
    }

    override fun setEnabled(enabled: Boolean) {
        SponsoredAdManager.instance.setEnabled(enabled)
    }

    override fun onActivity(activity: Activity) {
        SponsoredAdManager.instance.onActivity(activity)
    }
}
