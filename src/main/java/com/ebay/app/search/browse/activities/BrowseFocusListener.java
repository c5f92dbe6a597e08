/*
 * On focus gain, when search is not yet active, logs a new-search analytics event with the
 * activity's current parameters; every focus gain then resets the activity's search, while losing
 * focus does nothing.
 */
package com.ebay.app.search.browse.activities;

import android.view.View;

import com.ebay.app.common.analytics.AnalyticsBuilder;

class BrowseFocusListener implements View.OnFocusChangeListener {

    final BrowseAdListActivity activity;

    BrowseFocusListener(BrowseAdListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        if (!activity.mSearchActive) {
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
            analyticsBuilder.withSearchParameters(activity.searchParameters);
            analyticsBuilder.sendEvent("SearchNewSearchClicked");
        }
        activity.onSearchReset();
    }
}
