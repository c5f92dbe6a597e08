/*
 * Receives suggestion results from the suggestions cache for a SearchSuggestionsView. When the
 * results still match what the view is waiting for, it copies them into the view's list and
 * installs a fresh adapter.
 */
package com.ebay.app.search.views;

import com.ebay.app.search.cache.SearchSuggestionsListener;
import com.ebay.app.search.adapters.SearchSuggestionsAdapter;
import com.ebay.app.search.models.SearchSuggestions;
import com.drarotor.android.beta.R;

import java.util.ArrayList;

class SearchSuggestionsCallback extends SearchSuggestionsListener.EmptySuggestionsListener {
    final SearchSuggestionsView view;

    SearchSuggestionsCallback(SearchSuggestionsView view) {
        super();
        this.view = view;
    }

    @Override
    public void onLoaded(String query, SearchSuggestions suggestions) {
        // Drops results that arrive after clearSuggestions, after unregisterCallbacks nulls the
        // activity, or for an earlier query; for example, typing "bik" and then "bike" makes the
        // "bik" response stale.
        if (view.cleared || !query.equals(view.query) || view.activity == null) {
            return;
        }

        // An empty result keeps the previous suggestions, so the list goes on showing the last
        // non-empty set.
        if (suggestions.size() > 0) {
            view.suggestions.clear();
            view.suggestions.addAll(suggestions.getSuggestions());
        }
        if (view.suggestions.size() > 0) {
            // The adapter gets a copy, so a later clear and addAll on view.suggestions do not
            // change rows already shown. onItemClick indexes view.suggestions, which matches the
            // adapter until the next load.
            SearchSuggestionsAdapter adapter = new SearchSuggestionsAdapter(view.activity,
                    R.layout.search_completion_row_layout, new ArrayList<>(view.suggestions));
            view.suggestionsListView.setAdapter(adapter);
            view.suggestionsListView.setOnItemClickListener(view);
        }
    }
}
