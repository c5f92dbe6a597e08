/*
 * Handles a contact callback by passing the received phone URI to the owning ContactDispatcher's
 * dialPhone, giving the ad, contact method and button to the ContactCallback superclass.
 */
package com.ebay.app.contactPoster.actions;

import android.net.Uri;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.widgets.ContactButton;

class ContactButtonListener extends ContactDispatcher.ContactCallback {

    final ContactDispatcher owner;

    ContactButtonListener(ContactDispatcher owner, Ad ad, Ad.ContactMethod method, ContactButton button) {
        owner.super(ad, method, button);
        this.owner = owner;
    }

    @Override
    public void onPhoneUriReceived(Uri uri) {
        owner.dialPhone(uri);
    }
}
