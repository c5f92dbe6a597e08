/*
 * Forwards focus changes on the expiration date field to the presenter's formatExpirationDate,
 * passing true when focus arrives.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.view.View;

class ExpirationDateFocusListener implements View.OnFocusChangeListener {
    final AddCreditCardDialog dialog;

    ExpirationDateFocusListener(AddCreditCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        dialog.presenter.formatExpirationDate(hasFocus);
    }
}
