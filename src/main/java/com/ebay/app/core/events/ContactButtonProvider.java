package com.ebay.app.core.events;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.widgets.ContactButton;

/**
 * A contact button on an ad's page: how it contacts the poster, the button itself, and its
 * analytics label.
 */
public interface ContactButtonProvider {
    Ad.ContactMethod getContactMethod();

    ContactButton getContactButton();

    String getGaLabel();
}
