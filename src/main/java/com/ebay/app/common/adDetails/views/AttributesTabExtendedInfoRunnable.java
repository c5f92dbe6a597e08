/*
 * When run, it gives the text carried by an AdPageTextEvent to the presenter of the
 * description-and-attributes tab view, keeping both references until then.
 */
package com.ebay.app.common.adDetails.views;

import com.ebay.app.common.adDetails.events.AdPageTextEvent;

class AttributesTabExtendedInfoRunnable implements Runnable {

    final AdDetailsDescriptionAndAttributesTabView view;
    final AdPageTextEvent info;

    AttributesTabExtendedInfoRunnable(AdDetailsDescriptionAndAttributesTabView view, AdPageTextEvent info) {
        this.view = view;
        this.info = info;

    }

    @Override
    public void run() {
        view.presenter.setText(info.getText());
    }
}
