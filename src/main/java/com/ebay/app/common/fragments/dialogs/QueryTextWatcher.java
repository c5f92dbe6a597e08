/*
 * Reruns the location dialog's search through applySearchText after every edit to the watched
 * text.
 */
package com.ebay.app.common.fragments.dialogs;

import android.text.Editable;

import com.ebay.app.common.utils.SimpleTextWatcher;

class QueryTextWatcher extends SimpleTextWatcher {

    final LocationFilterDialog dialog;

    QueryTextWatcher(LocationFilterDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        dialog.applySearchText();
    }
}
