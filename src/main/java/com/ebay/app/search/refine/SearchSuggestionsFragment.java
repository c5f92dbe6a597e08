/*
 * Hosts a SearchSuggestionsView and passes it a filter string. While its view exists, it registers
 * a SuggestionsListener with the shared suggestions cache. onDestroyView clears the view, drops
 * its callbacks and removes that listener before the superclass tears the view down.
 */
package com.ebay.app.search.refine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.search.cache.SearchSuggestionsCache;
import com.ebay.app.search.cache.SearchSuggestionsListener;
import com.ebay.app.search.views.SearchSuggestionsView;
import com.drarotor.android.beta.R;

public class SearchSuggestionsFragment extends BaseFragment {
    private SearchSuggestionsView suggestionsView;
    /**
     * One listener instance per fragment, so the same object is both added to and removed from the
     * cache.
     */
    private SearchSuggestionsListener suggestionsListener = new SuggestionsListener(this);

    public void setSuggestionText(String filter) {
        // Calls made before onCreateView are ignored, since the view field is still null then.
        if (suggestionsView != null) {
            suggestionsView.setSuggestions(filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        suggestionsView = (SearchSuggestionsView) inflater.inflate(R.layout.search_suggestions_fragment, container, false);

        // Listen for changes to the suggestions
        SearchSuggestionsCache.getInstance().addListener(suggestionsListener);

        return suggestionsView;
    }

    @Override
    public void onDestroyView() {
        suggestionsView.clearSuggestions();
        suggestionsView.unregisterCallbacks();

        // Remove suggestion listener
        SearchSuggestionsCache.getInstance().removeListener(suggestionsListener);

        super.onDestroyView();
    }
}
