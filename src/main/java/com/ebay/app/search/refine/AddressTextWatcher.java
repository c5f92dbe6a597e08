/*
 * Handles each edit in the fragment's search bar. Below the bar's minimum text length it clears
 * the results and refreshes the suggestions; otherwise it starts a search of the shared
 * LocationSearchIndex with the current text.
 */
package com.ebay.app.search.refine;

import android.text.Editable;

import com.ebay.app.common.location.search.LocationSearchIndex;
import com.ebay.app.common.utils.SimpleTextWatcher;

class AddressTextWatcher extends SimpleTextWatcher {
    final LocationSearchFragment fragment;

    AddressTextWatcher(LocationSearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!fragment.searchBar.hasMinimumText()) {
            fragment.suggestionsView.clearSearchResults();
            fragment.refreshSuggestions();
        } else {
            LocationSearchIndex.getInstance().search(fragment.searchBar.getText());
        }
    }
}
