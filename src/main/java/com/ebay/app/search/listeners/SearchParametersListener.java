/*
 * Callback contract for receiving search parameters broadcast by another component.
 */
package com.ebay.app.search.listeners;

import com.ebay.app.search.models.SearchParameters;

public interface SearchParametersListener {
    void onSearchParametersChanged(SearchParameters extractSearchParameters);
}
