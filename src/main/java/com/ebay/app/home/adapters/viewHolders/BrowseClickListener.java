/*
 * Click handler for the browse categories card. It finds the hosting drawer activity from the
 * clicked view's context and, only when one is found, fills an analytics builder and moves to the
 * browse screen.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.view.View;

import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.search.browse.activities.BrowseActivity;

/**
 * Opens the browse screen when the browse card is clicked.
 */

class BrowseClickListener implements View.OnClickListener {
    final BrowseCategoriesViewHolder holder;

    BrowseClickListener(BrowseCategoriesViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        BaseDrawerActivity activity = FormatUtils.getBaseActivity(v.getContext());
        // If the context holds no drawer activity, the click has no effect.
        if (activity != null) {
            AnalyticsBuilder analytics = new AnalyticsBuilder();
            analytics.setPageName("Homepage");
            analytics.setWidgetName("BrowseCTACard");
            analytics.setActionName("CardItemClicked");

            activity.gotoActivity(BrowseActivity.class);
        }
    }
}
