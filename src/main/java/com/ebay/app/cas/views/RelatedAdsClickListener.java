/*
 * Handles the merchant's other-ads button. After the shared CAS click handling, it sends a
 * RelatedAdSearch analytics event and then opens the poster's ad list built from the current ad.
 */
package com.ebay.app.cas.views;

import android.content.Intent;
import android.view.View;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsUtils;
import com.ebay.app.search.activities.PostersAdListActivity;

class RelatedAdsClickListener extends AdDetailsCasLayout.WatchlistClickListener {

    final AdDetailsCasLayout layout;

    RelatedAdsClickListener(AdDetailsCasLayout layout) {
        layout.super();
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withAd(layout.ad);
        // The page name is derived from the ad's status here, unlike the fixed "VIP" name used by
        // dialPhone.
        builder.setPageName(AnalyticsUtils.getVipStatus(layout.ad));
        builder.sendEvent("RelatedAdSearch");
        Intent intent = PostersAdListActivity.buildAdIntent(layout.ad);
        layout.getContext().startActivity(intent);

    }
}
