package com.ebay.app.featurePurchase.fragments.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the card as the user types any of its fields: Save is enabled while the card is valid.
 */
class CardInputTextWatcher implements TextWatcher {

    final AddCreditCardDialog dialog;

    CardInputTextWatcher(AddCreditCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (dialog.presenter != null) {
            dialog.presenter.buildCardNumberError();
        }
    }
}
