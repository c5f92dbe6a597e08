package com.ebay.app.contactPoster.actions;

import android.net.Uri;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.widgets.ContactButton;

class AdContactButtonListener extends ContactDispatcher.ContactCallback {

    final ContactDispatcher owner;
    final Ad smsAd;

    /**
     * ad goes to the superclass, while smsAd is stored and later passed to sendSmsIntent. The
     * two need not be the same ad.
     */
    AdContactButtonListener(ContactDispatcher owner, Ad ad, Ad.ContactMethod method, ContactButton button, Ad smsAd) {
        owner.super(ad, method, button);
        this.owner = owner;
        this.smsAd = smsAd;
    }

    @Override
    public void onPhoneUriReceived(Uri uri) {
        owner.sendSmsIntent(smsAd, uri);
    }

}
