/*
 * A drawer screen that hosts the saved-search list. It logs an analytics event when opened from an
 * alert. On every resume it clears stored alerts and closes itself if the user is not logged in.
 */
package com.ebay.app.search.savedSearch.activities;

import android.os.Bundle;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.search.savedSearch.fragments.SavedSearchListFragment;
import com.ebay.app.savedsearch.ui.push.SavedSearchStore;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

public class SavedSearchActivity extends BaseDrawerActivity {

    private void trackAlertOpen() {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withPageName("HomeSaved");
        builder.sendEvent("PushNotificationOpen");
    }

    @Override
    public BaseFragment getInitialFragment() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing flag defaults to false, so only launches with fromAlert set to true are
            // tracked.
            if (arguments.getBoolean("fromAlert", false)) {
                trackAlertOpen();
            }
        }

        return new SavedSearchListFragment();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.SavedSearch);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs before the login check, so alerts are cleared even when the screen then finishes.
        new SavedSearchStore().clearAlerts();

        if (!UserAccountManager.getInstance().isLoggedIn()) {
            finish();
        }
    }

}
