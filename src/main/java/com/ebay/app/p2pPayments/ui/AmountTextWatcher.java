/*
 * Passes the whole amount text to the fragment's presenter after every edit; the other TextWatcher
 * callbacks do nothing.
 */
package com.ebay.app.p2pPayments.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks and formats the amount while the user types it.
 */
class AmountTextWatcher implements TextWatcher {

    final PaymentAmountFragment fragment;

    AmountTextWatcher(PaymentAmountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The presenter is read from the fragment on each edit, so it must be set before the first
        // text change.
        fragment.presenter.onAmountChanged(s.toString());
    }
}
