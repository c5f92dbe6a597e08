/*
 * Handles the call button. After the shared CAS click handling, it records a phone counter for the
 * ad and then starts the phone contact flow, whose result arrives in PhoneCallCallback.
 */
package com.ebay.app.cas.views;

import android.view.View;

import com.ebay.app.common.adDetails.AdCounterTracker;
import com.ebay.app.common.models.ad.raw.AdCounterType;

class PhoneClickListener extends AdDetailsCasLayout.WatchlistClickListener {

    final AdDetailsCasLayout layout;

    PhoneClickListener(AdDetailsCasLayout layout) {
        layout.super();
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        AdCounterTracker counterTracker = new AdCounterTracker();
        counterTracker.recordCounter(AdCounterType.phone, layout.ad);
        layout.startPhoneContact(layout.ad);

    }
}
