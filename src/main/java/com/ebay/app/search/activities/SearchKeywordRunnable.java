/*
 * When run, it makes sure the activity's results fragment fills the content container, then passes
 * it the keyword as suggestion text; the keyword is fixed when the runnable is built.
 */
package com.ebay.app.search.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.search.refine.SearchSuggestionsFragment;
import com.drarotor.android.beta.R;

/**
 * Shows the suggestions for the typed keyword in place of the recent searches.
 */
class SearchKeywordRunnable implements Runnable {
    final SearchActivity activity;
    final String keyword;

    SearchKeywordRunnable(SearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // This must be a SearchSuggestionsFragment, since it is cast to one below.
        BaseFragment results = activity.getResultsFragment();
        Fragment current = manager.findFragmentById(R.id.content);
        // The check is by identity, so the fragment is replaced only when a different fragment, or
        // none, is showing.
        if (current != results) {
            manager.beginTransaction()
                    .replace(R.id.content, results, results.getClass().getName())
                    .commitAllowingStateLoss();
            // Runs the commit now, so the fragment is attached before setSuggestionText is called
            // on it.
            manager.executePendingTransactions();
        }
        ((SearchSuggestionsFragment) results).setSuggestionText(keyword);
    }
}
