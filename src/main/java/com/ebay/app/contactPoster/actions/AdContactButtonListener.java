package com.ebay.app.contactPoster.actions;

import android.net.Uri;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.widgets.ContactButton;

class AdContactButtonListener extends ContactDispatcher.ContactCallback {

    final ContactDispatcher owner;
    final Ad ad2;

    /**
     * ad2 goes to the superclass, while ad2Nested is stored and later passed to sendSmsIntent. The
     * two need not be the same ad.
     */
    AdContactButtonListener(ContactDispatcher owner, Ad ad2, Ad.ContactMethod method, ContactButton button, Ad ad2Nested) {
        owner.super(ad2, method, button);
        this.owner = owner;
        this.ad2 = ad2Nested;
    }

    @Override
    public void onPhoneUriReceived(Uri uri) {
        owner.sendSmsIntent(ad2, uri);
    }

}
