/*
 * Keeps AttributeFilterDialog's list in step with its search box: after each text change, a
 * non-empty query rebuilds the flat results through filterValues, and an emptied box returns to
 * the stored selection through restoreSelection.
 */
package com.ebay.app.common.fragments.dialogs;

import android.text.Editable;

import androidx.annotation.NonNull;

import com.ebay.app.common.utils.SimpleTextWatcher;

class FilterTextWatcher extends SimpleTextWatcher {

    @NonNull
    final AttributeFilterDialog owner;

    FilterTextWatcher(@NonNull AttributeFilterDialog owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (owner.hasSearchText()) {
            owner.filterValues(owner.searchEditText.getText());
        } else {
            owner.restoreSelection();
        }
    }
}
