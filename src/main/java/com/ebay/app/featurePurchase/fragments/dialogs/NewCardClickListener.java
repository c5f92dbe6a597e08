/*
 * Routes taps on the new-card row to the presenter, which calls onNewCardRequested on the callback
 * and dismisses the chooser.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.view.View;

class NewCardClickListener implements View.OnClickListener {
    final ChoosePaymentMethodDialog chooser;

    NewCardClickListener(ChoosePaymentMethodDialog chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        chooser.presenter.notifyNewCardRequested();
    }
}
