/*
 * Tracks a Buy It Now analytics event for an ad and posts its external website URI as an ImageKey
 * event on the default EventBus; ads without that URI are ignored.
 */
package com.ebay.app.cas;

import android.net.Uri;

import com.ebay.app.common.adDetails.events.ImageKey;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.models.ad.Ad;

import org.greenrobot.eventbus.EventBus;

public class CasExternalWebsiteLauncher {


    /**
     * The ad must be non-null, as its URI is read before any check.
     */
    public void openExternalWebsite(Ad ad) {
        Uri casExternalWebsiteUri = ad.getCASExternalWebsiteUri();
        if (casExternalWebsiteUri != null) {
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
            analyticsBuilder.withAd(ad);
            analyticsBuilder.clear();
            analyticsBuilder.withLabel("btn=BuyItNow");
            analyticsBuilder.trackEvent("R2SExternalBegin");

            EventBus.getDefault().post(new ImageKey(casExternalWebsiteUri.toString()));
        }
    }
}
