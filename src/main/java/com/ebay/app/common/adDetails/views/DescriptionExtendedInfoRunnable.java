/*
 * When run, it passes the AdPageTextEvent's text to the ad description's presenter, holding the
 * description and the event until it executes.
 */
package com.ebay.app.common.adDetails.views;

import com.ebay.app.common.adDetails.events.AdPageTextEvent;

class DescriptionExtendedInfoRunnable implements Runnable {

    final AdDetailsDescription description;
    final AdPageTextEvent info;



    DescriptionExtendedInfoRunnable(AdDetailsDescription description, AdPageTextEvent info) {
        this.description = description;
        this.info = info;
    }

    @Override
    public void run() {
        description.presenter.setText(info.getText());
    }
}
