/*
 * Forwards focus changes on the card number field to the presenter's formatCardNumber, passing
 * true when the field gains focus.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.view.View;

class CardNumberFocusListener implements View.OnFocusChangeListener {
    final AddCreditCardDialog dialog;

    CardNumberFocusListener(AddCreditCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        dialog.presenter.formatCardNumber(hasFocus);
    }
}
