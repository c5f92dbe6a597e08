/*
 * Sends every edit of the VIN field back to its view, which updates the presenter from the text.
 * Only the after-change callback does any work.
 */
package com.ebay.app.postAd.views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the registration (VIN) the user typed.
 */
class VinTextWatcher implements TextWatcher {

    final VinView view;

    VinTextWatcher(VinView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        view.updatePresenterFromText();
    }
}
