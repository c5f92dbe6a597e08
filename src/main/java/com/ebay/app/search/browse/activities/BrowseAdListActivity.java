/*
 * Adapts the search ad list to the browse flow. Before creation it drops any sticky
 * PendingBrowseEvent, and after creation it pins the app bar so it does not scroll. Whenever
 * search expands, collapses or resets, it rebuilds the options menu. While search is inactive, the
 * clear-search item is hidden and disabled, back press leaves normally, and queued fragment
 * transactions run right after a parameter change. Outside titled searches, focus on the search
 * field is handled by BrowseFocusListener, which resets the search.
 */
package com.ebay.app.search.browse.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.features.pending.events.PendingBrowseEvent;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.fragments.BrowseListFragment;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.views.SearchEditText;
import com.google.android.material.appbar.AppBarLayout;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

public class BrowseAdListActivity extends SearchAdListActivity {
    private void configureAppBar() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)mAppBarLayoutContent.getLayoutParams();
        // Scroll flags of 0 keep the app bar content fixed instead of letting it scroll away with
        // the list.
        params.setScrollFlags(0);
    }

    @Override
    protected void onSearchReset() {
        super.onSearchReset();
        // Re-runs onPrepareOptionsMenu so the clear-search item follows the new search state.
        invalidateOptionsMenu();
    }

    @Override
    protected String getActivityTitle() {
        // Browse flow activities should show the title Browse
        return getString(R.string.Browse);
    }

    @Override
    public BaseFragment getInitialFragment() {
            BrowseListFragment fragment = new BrowseListFragment();
            fragment.setArguments(buildFragmentArguments());
            return fragment;
    }

    @Override
    public void onSearchExpanded() {
        super.onSearchExpanded();
        invalidateOptionsMenu();
    }

    @Override
    public void onSearchCollapsed() {
        super.onSearchCollapsed();
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // While search is expanded, back collapses it instead of leaving the activity.
        if (!this.mSearchActive)
        {
            super.onBackPressed();
            return;
        }
        this.onSearchCollapsed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removed before super.onCreate, so a PendingBrowseEvent posted earlier is gone before the
        // activity's own setup runs.
        EventBus.getDefault().removeStickyEvent(PendingBrowseEvent.class);
        super.onCreate(savedInstanceState);
        this.configureAppBar();
    }

    @Override
    public void onPause() {
        // Collapsing on pause means the activity always comes back with search inactive.
        this.onSearchCollapsed();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        // The item is only forced hidden and disabled while search is inactive; when active it
        // keeps whatever state the parent set.
        if (!mSearchActive) {
            MenuItem clearSearchItem = menu.findItem(R.id.clear_search);
            if (clearSearchItem != null) {
                clearSearchItem.setVisible(false);
                clearSearchItem.setEnabled(false);
            }
        }
        return result;
    }

    @Override
    protected void configureSearchEditText(SearchEditText searchEditText) {
        super.configureSearchEditText(searchEditText);
        // Titled searches hide the field entirely and attach no focus listener.
        if (this.isTitledSearch()) {
            searchEditText.setEnabled(false);
            searchEditText.setVisibility(View.GONE);
            return;
        }
        searchEditText.setEnabled(true);
        searchEditText.setVisibility(View.VISIBLE);
        searchEditText.setOnFocusChangeListener(new BrowseFocusListener(this));
    }

    @Override
    public void onSearchParametersChanged(SearchParameters searchParameters) {
        super.onSearchParametersChanged(searchParameters);
        if (!mSearchActive) {
            // Commits queued fragment transactions at once instead of waiting for the main loop;
            // skipped while search is active.
            getSupportFragmentManager().executePendingTransactions();
        }

    }
}
