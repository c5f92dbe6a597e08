/*
 * Routes Cancel taps to the presenter's buildPaymentMethod, which posts a sticky
 * PurchaseCompleteEvent and then closes the dialog.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.view.View;

class CancelCardClickListener implements View.OnClickListener {
    final AddCreditCardDialog dialog;

    CancelCardClickListener(AddCreditCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.presenter.buildPaymentMethod();
    }
}
