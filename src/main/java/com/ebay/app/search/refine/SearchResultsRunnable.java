/*
 * Shows results only if the search bar still holds the text they were computed for, so results for
 * an older query that arrive late are dropped; TextUtils.equals also accepts nulls.
 */
package com.ebay.app.search.refine;

import android.text.TextUtils;

import java.util.List;

class SearchResultsRunnable implements Runnable {
    final LocationSearchFragment fragment;
    final String text;
    final List results;

    SearchResultsRunnable(LocationSearchFragment fragment, String text, List results) {
        this.fragment = fragment;
        this.text = text;
        this.results = results;
    }

    @Override
    public void run() {
        if (TextUtils.equals(fragment.searchBar.getText(), text)) {
            fragment.suggestionsView.updateSearchResults(results);
        }
    }
}
