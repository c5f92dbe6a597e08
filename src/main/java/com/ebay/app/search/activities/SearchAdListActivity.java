/*
 * Search results list screen. Its initial fragment is a list fragment with the built arguments,
 * and building it saves the search as a recent search. The save-search reminder is shown after the
 * keyboard is hidden or when the arguments ask for it, gated by shouldShowSaveSearchReminder and a
 * tracker that counts displays. A sticky map search context can replace the parameters and record
 * the selected ad, which the map menu item passes on when opening the map. That item is visible
 * only when map search is on and keywords are allowed for the category.
 */
package com.ebay.app.search.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ebay.app.browse.CategoryKeywordChecker;
import com.ebay.app.saveSearchReminder.SaveSearchReminderTracker;
import com.ebay.app.browse.bus.events.MapRefreshEvent;
import com.ebay.app.feature.savedsearch.events.ShowSaveSearchReminderEvent;
import com.ebay.app.search.refine.SearchAdListFragment;
import com.ebay.app.search.map.markers.model.MapSearchContext;
import com.ebay.app.recentsearch.cache.RecentSearchManager;
import com.ebay.app.common.apptentive.ApptentiveEventState;
import com.ebay.app.common.apptentive.ApptentivePreferences;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.apptentive.SessionExpiredEvent;
import com.ebay.app.common.shortcuts.AppShortcutManager;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FusedLocationHelper;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.search.map.activities.MapSearchActivity;
import com.ebay.app.search.map.models.MapSelectedAdContext;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchAdListActivity extends BaseSearchActivity {
    /**
     * Set from the map search context, cleared on new parameters and passed to the map screen; may
     * be null.
     */
    private MapSelectedAdContext selectedAdContext;

    @Override
    public void onSearchParametersChanged(SearchParameters searchParams) {
        selectedAdContext = null; //when new search params are provided, we must ignore the selected ad context
        super.onSearchParametersChanged(searchParams);
    }

    @Override
    protected void hideKeyboardUnlessSearchFocused() {
        super.hideKeyboardUnlessSearchFocused();
        // The reminder check follows the base class's keyboard handling.
        showSaveSearchReminder();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Search);
    }

    @Override
    protected boolean isCategoryKeyword(String keyword) {
        return new CategoryKeywordChecker().isCategoryKeyword(keyword);
    }

    private void showSaveSearchReminder() {
        // Subclasses can turn the reminder off; ClusterAdListActivity does.
        if (!shouldShowSaveSearchReminder()) {
            return;
        }

        SaveSearchReminderTracker tracker = new SaveSearchReminderTracker();
        if (tracker.shouldShowReminder(searchParameters)) {
            // The display count rises before the event is posted; the event is sticky so a
            // subscriber registering later still receives it.
            tracker.incrementDisplayCount();
            EventBus.getDefault().postSticky(new ShowSaveSearchReminderEvent());
        }
    }

    protected boolean shouldShowSaveSearchReminder() {
        return true;
    }

    @Override
    protected BaseFragment getInitialFragment() {
        Bundle bundle = buildFragmentArguments();

        SearchAdListFragment searchAdListFragment = new SearchAdListFragment();
        searchAdListFragment.setArguments(bundle);

        // Save this search as a recent search.
        RecentSearchManager.getInstance().saveSearch(searchParameters);

        return searchAdListFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments may be null; the reminder shows at creation only when "saveSearchReminder" is
        // true.
        if (getArguments() != null && getArguments().getBoolean("saveSearchReminder", false)) {
            showSaveSearchReminder();
        }

        // give shortcut analytics support
        AppShortcutManager.getInstance(CoreApplication.getInstance()).trackShortcutOpened(getArguments());

        SponsoredAdConfig.getInstance().getSrpStrategy().initAdSdks();

        // The location request uses a no-op listener, so nothing here consumes its result.
        FusedLocationHelper.getInstance().requestLocation(this, new FusedLocationHelper.NoOpLocationListener(), false, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean typeVisibility = super.onCreateOptionsMenu(menu);
        // The map item is inflated after the superclass menu, and the superclass result is
        // returned.
        getMenuInflater().inflate(R.menu.map_view, menu);
        return typeVisibility;
    }

    @Subscribe(sticky = true)
    public void onEvent(MapSearchContext searchContext) {
        SearchParameters newParams = searchContext.getSearchParameters();
        selectedAdContext = searchContext.getSelectedAdContext();
        // Consume the sticky map search context
        EventBus.getDefault().removeStickyEvent(MapSearchContext.class);
        // Only non-null parameters that differ trigger a change, which also clears the selected ad
        // just stored; for example, returning from the map with the same parameters keeps the
        // selected ad.
        if (newParams != null && !newParams.equals(searchParameters)) {
            onSearchParametersChanged(newParams);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SessionExpiredEvent event) {
        // Consume the sticky session event
        EventBus.getDefault().removeStickyEvent(event);
        // The state is recorded as sent before the session-length event is tracked.
        ApptentivePreferences.getInstance().setEventState(this, ApptentiveEventState.SENT);
        ApptentiveTracker.getInstance().trackEvent(this, "Session_length_5min");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.map_view) {
            trackMapViewSelect();
            openMapView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        // A null search gives a null category id for the keyword check.
        String categoryId = searchParameters != null ? searchParameters.getCategoryId() : null;
        boolean visibility = isKeywordAllowed(categoryId);
        MenuItem mapView = menu.findItem(R.id.map_view);
        if (mapView != null) {
            // The map item needs both map search enabled and keywords allowed for the category;
            // otherwise it stays hidden.
            if (new StateUtils().isUseMapSearch()) {
                mapView.setVisible(visibility);
            } else {
                mapView.setVisible(false);
            }
        }
        return result;
    }

    private void postMapRefreshEvent() {
        EventBus.getDefault().post(new MapRefreshEvent());
    }

    private void openMapView() {
        // The refresh event is not sticky, so only subscribers registered now receive it, before
        // the map screen starts.
        postMapRefreshEvent();
        startMapActivity();
    }

    private void startMapActivity() {
        Intent newIntent = new Intent(this, MapSearchActivity.class);
        // The map screen gets the same fragment arguments, the selected ad context and this
        // class's name as parent.
        newIntent.putExtra("args", buildFragmentArguments());
        newIntent.putExtra("map_selected_ad_id_context", selectedAdContext);
        newIntent.putExtra("ParentActivity", this.getClass().getName());
        startActivityWithAnimations(newIntent, R.anim.activity_fade_in, R.anim.activity_no_anim);
    }

    private void trackMapViewSelect() {
        trackSearchAction("MapViewSelect");
    }
}
