/*
 * Handles the show-price button by posting a non-sticky PriceDropConsentEvent carrying true, which
 * only subscribers registered at that moment receive, then dismissing the dialog.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.view.View;

import com.ebay.app.featurePurchase.events.PriceDropConsentEvent;

import org.greenrobot.eventbus.EventBus;

class PriceDropShowPriceClickListener implements View.OnClickListener {
    final PriceDropDialog dialog;

    PriceDropShowPriceClickListener(PriceDropDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PriceDropConsentEvent event = new PriceDropConsentEvent(true);
        EventBus.getDefault().post(event);
        dialog.dismiss();
    }
}
