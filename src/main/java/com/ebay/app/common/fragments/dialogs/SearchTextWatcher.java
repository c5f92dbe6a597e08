/*
 * Filters AttributeSelectDialog's list as its search box changes. Each change first clears the
 * dialog's selected index and the adapter's highlight, then starts the adapter's filter with the
 * box text. The filter completes asynchronously, and EmptyFilterListener then toggles the
 * no-results view.
 */
package com.ebay.app.common.fragments.dialogs;

import android.text.Editable;

import androidx.annotation.NonNull;

import com.ebay.app.common.utils.SimpleTextWatcher;
import com.ebay.app.search.widgets.QuickFilterEditText;

class SearchTextWatcher extends SimpleTextWatcher {

    @NonNull
    final AttributeSelectDialog host;
    @NonNull
    final QuickFilterEditText searchEditText;

    SearchTextWatcher(@NonNull AttributeSelectDialog host, @NonNull QuickFilterEditText searchEditText) {
        this.host = host;
        this.searchEditText = searchEditText;
    }

    @Override
    public void afterTextChanged(final Editable searchText) {
        host.selectedIndex = -1;
        host.adapter.setSelectedPosition(-1);
        host.adapter.getFilter().filter(searchEditText.getText(), new EmptyFilterListener(this));
    }

}
