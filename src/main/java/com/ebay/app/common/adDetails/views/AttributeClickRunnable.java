package com.ebay.app.common.adDetails.views;

import com.ebay.app.common.adDetails.events.AdPageTextEvent;

/**
 * Fills the attribute rows from the ad of the page event, on a later pass of the main loop.
 */
class AttributeClickRunnable implements Runnable {
    final AdDetailsAttributes view;
    final AdPageTextEvent event;

    AttributeClickRunnable(AdDetailsAttributes view, AdPageTextEvent event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public void run() {
        view.presenter.showAttributesList(event.getAd());
    }
}
