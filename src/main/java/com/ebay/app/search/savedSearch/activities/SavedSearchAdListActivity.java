/*
 * Hosts the results list for one saved search and hands its launch arguments to that list
 * fragment. A launch from an alert clears stored alerts and logs an open event with the
 * saved-search id. It adds a search menu item that starts a new search and logs a session-length
 * event when a sticky session-expired event arrives. It refreshes the action-bar title on every
 * resume.
 */
package com.ebay.app.search.savedSearch.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.apptentive.ApptentiveEventState;
import com.ebay.app.common.apptentive.ApptentivePreferences;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.apptentive.SessionExpiredEvent;
import com.ebay.app.search.activities.BaseRefineActivity;
import com.ebay.app.search.activities.SearchActivity;
import com.ebay.app.search.savedSearch.fragments.SavedSearchAdListFragment;
import com.ebay.app.savedsearch.ui.push.SavedSearchStore;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SavedSearchAdListActivity extends BaseRefineActivity {

    private void trackSavedSearchOpen(String savedSearchId) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withPageName("HomeSaved");

        // For an id of abc the label becomes "AlertID=abc;" followed by "SavedSearch"; a null or
        // empty id leaves only "SavedSearch".
        if (!TextUtils.isEmpty(savedSearchId)) {
            builder.appendLabel(String.format("AlertID=%s;", savedSearchId));
        }

        builder.appendLabel("SavedSearch");
        builder.sendEvent("PushNotificationOpen");
    }

    @Override
    public BaseFragment getInitialFragment() {
        SavedSearchAdListFragment fragment = new SavedSearchAdListFragment();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Checks only that the key is present, unlike SavedSearchActivity, so a fromAlert
            // value of false also clears alerts and tracks the open.
            if (arguments.containsKey("fromAlert")) {
                new SavedSearchStore().clearAlerts();
                trackSavedSearchOpen(arguments.getString("SavedSearchId"));
            }
            fragment.setArguments(arguments);
        } else {
            // Without arguments the activity finishes, but a fragment without arguments is still
            // returned to the caller.
            finish();
        }

        return fragment;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.SavedSearch);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionExpiredEvent event) {
        // Removing the sticky event stops it from being delivered again at the next registration,
        // so it is logged once.
        EventBus.getDefault().removeStickyEvent(event);
        ApptentivePreferences.getInstance().setEventState(this, ApptentiveEventState.SENT);
        ApptentiveTracker.getInstance().logEvent(this, "Session_length_5min");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            AnalyticsBuilder builder = new AnalyticsBuilder();
            // Tags the event with this screen's current search parameters before the new search
            // screen opens.
            builder.withSearchParameters(searchParameters);
            builder.sendEvent("SearchNewSearchClicked");
            Intent intent = new Intent();
            intent.setClass(this, SearchActivity.class);
            intent.putExtra("ParentActivity", SavedSearchAdListActivity.class.getName());
            startActivity(intent);

        }
        // Always falls through to the superclass, even after the search item is handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the title on each return to the screen, so a title that changed in the
        // meantime is shown.
        updateActionBarTitle();
    }
}
