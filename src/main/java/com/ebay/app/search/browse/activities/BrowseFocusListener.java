package com.ebay.app.search.browse.activities;

import android.view.View;

import com.ebay.app.common.analytics.AnalyticsBuilder;

/**
 * Only focus gain matters. The new-search event is sent only when no search was active, but the
 * search is reset in both cases.
 */
class BrowseFocusListener implements View.OnFocusChangeListener {

    final BrowseAdListActivity activity;

    BrowseFocusListener(BrowseAdListActivity paramBrowseAdListActivity) {
        activity = paramBrowseAdListActivity;
    }

    @Override
    public void onFocusChange(View paramView, boolean paramBoolean) {
        if (!paramBoolean) {
            return;
        }
        if (!activity.mSearchActive) {
            AnalyticsBuilder localObject = new AnalyticsBuilder();
            localObject.withSearchParameters(activity.searchParameters);
            localObject.sendEvent("SearchNewSearchClicked");
        }
        activity.onSearchReset();
    }
}
