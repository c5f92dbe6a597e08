/*
 * Forwards focus changes on the security code field to the presenter's
 * validateSecurityCodeOnFocus, passing true when focus arrives.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.view.View;

class SecurityCodeFocusListener implements View.OnFocusChangeListener {
    final AddCreditCardDialog dialog;

    SecurityCodeFocusListener(AddCreditCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        dialog.presenter.validateSecurityCodeOnFocus(hasFocus);
    }
}
