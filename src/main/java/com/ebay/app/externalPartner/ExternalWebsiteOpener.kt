/*
 * Posts an ImageKey holding the ad's external website URI to the default EventBus only when that
 * URI is non-empty and shouldPostToEventBus is true; in every other case nothing is posted.
 */
package com.ebay.app.externalPartner

import com.ebay.app.common.adDetails.events.ImageKey
import com.ebay.app.common.models.ad.Ad
import org.greenrobot.eventbus.EventBus

class ExternalWebsiteOpener {
    fun openWebsite(ad: Ad, shouldPostToEventBus: Boolean) {
        ad.zipRecruiterAdExternalWebsiteUri?.toString()?.takeIf { url -> url.isNotEmpty() }
            ?.let { nonEmptyUrl ->
                EventBus.getDefault().takeIf { shouldPostToEventBus }?.post(ImageKey(nonEmptyUrl))
            }
    }
}
