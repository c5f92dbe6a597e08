package com.ebay.app.search.activities;

/**
 * Applies a keyword that arrived with a search intent: shows its suggestions, or the recent
 * searches when it is empty.
 */
class ApplyKeywordRunnable implements Runnable {
    final SearchActivity activity;
    final String query;

    ApplyKeywordRunnable(SearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        activity.updateSuggestions(query == null ? "" : query);
    }
}
