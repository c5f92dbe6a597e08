package com.ebay.app.search.savedSearch.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Once a name error is shown, checks the name again as it is edited.
 */
class SearchNameTextWatcher implements TextWatcher {
    final SaveSearchDialogFragment fragment;

    SearchNameTextWatcher(SaveSearchDialogFragment fragment) {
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
        fragment.validateName();
    }
}
