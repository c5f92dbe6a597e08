/*
 * Handles the website button. After the shared CAS click handling, it posts the merchant's
 * website, wrapped in an ImageKey event, on the default EventBus for a subscriber to act on.
 */
package com.ebay.app.cas.views;

import android.view.View;

import com.ebay.app.common.adDetails.events.ImageKey;

import org.greenrobot.eventbus.EventBus;

class WebsiteClickListener extends AdDetailsCasLayout.WatchlistClickListener {

    final AdDetailsCasLayout layout;

    WebsiteClickListener(AdDetailsCasLayout layout) {
        layout.super();
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The website is looked up again in the profile cache at click time, not captured when the
        // button was built.
        final String website = layout.getMerchantWebsite(layout.ad);
        if (website != null) {
            EventBus.getDefault().post(new ImageKey(website));
        }

    }
}
