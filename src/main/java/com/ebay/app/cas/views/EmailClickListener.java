/*
 * Handles the email button. After the shared CAS click handling, it asks a new ContactDispatcher
 * to start email contact for the layout's current ad, passing null as the last argument.
 */
package com.ebay.app.cas.views;

import android.view.View;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.contactPoster.actions.ContactDispatcher;

class EmailClickListener extends AdDetailsCasLayout.WatchlistClickListener {

    final AdDetailsCasLayout layout;

    EmailClickListener(AdDetailsCasLayout layout) {
        layout.super();
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        new ContactDispatcher(layout.getContext()).contactAd(layout.ad, Ad.ContactMethod.EMAIL, null);

    }
}
