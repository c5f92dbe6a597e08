/*
 * Wraps a deferred call to SearchSuggestionsCache.load as a Runnable, passing true as the found
 * flag when a value exists and null otherwise.
 */
package com.ebay.app.search.cache;

class DeferredCallback implements Runnable {
    final SearchSuggestionsCache target;
    final String value, key, extra;

    DeferredCallback(SearchSuggestionsCache target, String value, String key, String extra) {
        this.target = target;
        this.value = value;
        this.key = key;
        this.extra = extra;
    }

    @Override
    public void run() {
        Boolean found = value != null ? true : null;
        target.load(key, found, value, extra);
    }
}
