/*
 * Keeps one current search in searchParameters and shows it in three places: the chips toolbar,
 * the refine drawer fragment and the initial fragment. Changes arrive from the
 * SearchParametersBroadcaster and from EventBus, and both are listened to only between onResume
 * and onPause. onSearchParametersChanged drops null or unchanged searches and updates the drawer.
 * applySearchParameters then stores the search, refreshes the chips and rebuilds the fragment
 * stack. The drawer stays locked closed except while openRightDrawer has it open, and subclasses
 * tune behaviour through the boolean hooks near the end.
 */
package com.ebay.app.search.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.widgets.RightDrawerInterface;
import com.ebay.app.n.events.DrawerOpenMethodEvent;
import com.ebay.app.search.cache.SearchAdRepository;
import com.ebay.app.search.chips.models.RefineSourceId;
import com.ebay.app.search.chips.views.SearchChipsToolbar;
import com.ebay.app.search.listeners.SearchParametersBroadcaster;
import com.ebay.app.search.listeners.SearchParametersListener;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.refine.RefineFragment;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A screen showing one search: the chips bar with the search's refinements under the toolbar and
 * the refine drawer on the right. The search comes in the "search-parameters" argument (or is
 * built by {@link #createSearchWithKeyword(String)}); a change from the drawer or the chips is
 * applied by showing the initial fragment again with the new search.
 */
public abstract class BaseRefineActivity extends BaseDrawerActivity implements RightDrawerInterface,
        SearchParametersListener, SearchChipsToolbar.ChipsToolbarListener {

    /**
     * The current search. It is restored from saved state, replaced by applySearchParameters and
     * updateSearch, and saved again in onSaveInstanceState.
     */
    public SearchParameters searchParameters;
    protected RefineFragment rightDrawerFragment;
    /**
     * Set each time the drawer opens. It is null until then, which getOpenMethodName reports as
     * UNKNOWN.
     */
    RightDrawerInterface.RightDrawerOpenMethod openMethod;
    protected SearchChipsToolbar mSearchHeader;
    /**
     * Created only once, so repeated calls to attachRightDrawer do not add a second listener to
     * the drawer layout.
     */
    private DrawerLayout.DrawerListener refineDrawerListener;

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.refine_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The search must be known before super.onCreate, which shows the initial fragment.
        searchParameters = savedInstanceState != null ? savedInstanceState.getParcelable("search-parameters") : null;
        // Saved state wins over the launch arguments, so a recreated screen keeps the search the
        // user had reached.
        if (searchParameters == null && getArguments() != null) {
            searchParameters = getArguments().getParcelable("search-parameters");
        }
        if (searchParameters == null) {
            // Neither source gave a search, so it starts with an empty keyword in the root
            // category.
            searchParameters = createSearchWithKeyword("");
        }
        super.onCreate(savedInstanceState);

        mSearchHeader = (SearchChipsToolbar) findViewById(R.id.search_chips_toolbar);
        // Layouts may lack the chips toolbar, so every use of mSearchHeader checks for null.
        if (mSearchHeader != null) {
            mSearchHeader.setSearchChipsToolbarListener(this);
            mSearchHeader.setVisibility(hasSearchChipsBar() ? View.VISIBLE : View.GONE);
            mSearchHeader.onSearchParametersChanged(searchParameters);
        }
        attachRightDrawer(false, shouldAnimateChips());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("search-parameters", searchParameters);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SearchParametersBroadcaster.getInstance().addListener(this);
        // EventBus throws when an object registers twice, so registration is checked first.
        // onPause undoes both registrations.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        SearchParametersBroadcaster.getInstance().removeListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    protected RefineFragment createRightDrawerFragment() {
        return new RefineFragment();
    }

    /**
     * Puts a refine drawer for the current search in the right drawer.
     */
    protected void attachRightDrawer(boolean keepFilters, boolean animateChips) {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Without the drawer views nothing is attached and rightDrawerFragment keeps its old
        // value. On a screen that never had these views, openRightDrawer therefore does nothing.
        if (drawerLayout == null || findViewById(R.id.right_drawer) == null) {
            return;
        }
        // A new fragment is made each time and given the search as it is now.
        rightDrawerFragment = createRightDrawerFragment();
        Bundle args = new Bundle();
        args.putParcelable("search-parameters", searchParameters);
        rightDrawerFragment.setArguments(args);
        // commitAllowingStateLoss does not throw if this runs after the state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_drawer, rightDrawerFragment, RefineFragment.class.getName())
                .commitAllowingStateLoss();
        if (refineDrawerListener == null) {
            refineDrawerListener = new RefineDrawerListener(this);
            drawerLayout.addDrawerListener(refineDrawerListener);
        }
        // While locked closed, the user cannot swipe the drawer open; openRightDrawer is the only
        // way in.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
    }

    protected void updateRightDrawer(SearchParameters parameters) {
        // The drawer fragment is skipped until it has been added to the activity.
        if (rightDrawerFragment != null && rightDrawerFragment.isAdded()) {
            rightDrawerFragment.setSearchParameters(parameters);
        }
    }

    public void openRightDrawer(RightDrawerInterface.RightDrawerOpenMethod method) {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout != null && rightDrawerFragment != null) {
            openMethod = method;
            // Unlocked while open so the user can also swipe it shut. closeRightDrawer locks it
            // again.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    @Override
    public void closeRightDrawer() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        }
        if (drawerLayout != null) {
            // Relocked even when the drawer was already closed, so no swipe can open it
            // afterwards.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        }
    }

    public boolean isRightDrawerOpen() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END);
    }

    public String getOpenMethodName() {
        return openMethod == null ? RightDrawerInterface.RightDrawerOpenMethod.UNKNOWN.name() : openMethod.name();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DrawerOpenMethodEvent event) {
        openRightDrawer(event.getOpenMethod());
    }

    @Override
    public void openRefineDrawer(RightDrawerInterface.RightDrawerOpenMethod method) {
        openRightDrawer(method);
    }

    @Override
    public void onRefineChip(RefineSourceId refineSourceId) {
        openRightDrawer(RightDrawerInterface.RightDrawerOpenMethod.UNKNOWN);
        if (rightDrawerFragment != null) {
            rightDrawerFragment.postRefineSource(refineSourceId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open refine drawer before it can leave the screen.
        if (isRightDrawerOpen()) {
            closeRightDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A new search with the given keywords in the root category, the stored locations and the
     * stored distance.
     */
    protected SearchParameters createSearchWithKeyword(String keywords) {
        return new SearchParametersFactory.Builder()
                .setCategoryId(CategoryCache.getRootCategoryId())
                .setLocationIds(LocationCache.getInstance().loadFromLocal())
                .setMaxDistance(new StateUtils().getSearchDistance())
                .setKeyword(keywords)
                .build();
    }

    protected Bundle createFragmentArguments() {
        // Works on a copy, so the launch arguments themselves are left as they were. Any search
        // they held is replaced by the current one.
        Bundle arguments = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
        arguments.putParcelable("search-parameters", searchParameters);
        return arguments;
    }

    protected Bundle buildFragmentArguments() {
        // Subclasses can override this to add arguments. By default it gives the same result as
        // createFragmentArguments.
        return createFragmentArguments();
    }

    /**
     * The fragment arguments, marked so that the next screen reloads its ads.
     */
    protected Bundle markAdsChanged() {
        Bundle arguments = createFragmentArguments();
        // Each call builds a fresh bundle, so the flag never carries into the arguments of later
        // calls.
        arguments.putBoolean("ads_changed", true);
        return arguments;
    }

    /**
     * A search changed elsewhere (the drawer, the chips): show it.
     */
    @Override
    public void onSearchParametersChanged(SearchParameters parameters) {
        onSearchParametersChanged(parameters, false, shouldAnimateChips());
    }

    protected void onSearchParametersChanged(SearchParameters parameters, boolean keepFilters, boolean animateChips) {
        // An equal search does nothing, so hearing back the search already shown does not rebuild
        // the fragments or redo tracking.
        if (parameters == null || parameters.equals(searchParameters)) {
            return;
        }
        // The drawer gets the search before the stack is rebuilt, so the two agree once the new
        // fragment shows.
        updateRightDrawer(parameters);
        applySearchParameters(parameters, keepFilters, animateChips);
    }

    /**
     * Shows the results of the given search in place of the current ones.
     */
    protected void applySearchParameters(SearchParameters parameters, boolean keepFilters, boolean animateChips) {
        // The field is set first because trackSearchAction reads it.
        searchParameters = parameters;
        if (mSearchHeader != null) {
            mSearchHeader.onSearchParametersChanged(parameters);
        }
        if (shouldTrackSearch()) {
            trackSearchAction("SearchRefined");
        }
        // Subclasses can turn the rebuild off with isSearchEventEnabled. A finishing activity is
        // never given new fragments.
        if (isSearchEventEnabled() && !isFinishing()) {
            replaceStack(getInitialFragment());
        }
    }

    /**
     * The results fragment reports the search it ended up running.
     */
    public void updateSearch(SearchParameters parameters) {
        // Unlike applySearchParameters, this neither tracks nor rebuilds the fragments, so the
        // fragment that reported the search stays in place.
        searchParameters = parameters;
        if (mSearchHeader != null) {
            mSearchHeader.onSearchParametersChanged(parameters);
        }
        updateRightDrawer(parameters);
    }

    /**
     * The results fragment found the search better answered elsewhere (a location redirect).
     */
    public void showSearchResults(SearchParameters parameters, SearchAdRepository repository) {
        // The search takes the same path as a broadcast change, so an equal search changes
        // nothing.
        onSearchParametersChanged(parameters);
    }

    protected void trackSearchAction(String action) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        // Reads searchParameters, so callers must update the field before tracking.
        builder.withSearchParameters(searchParameters);
        builder.sendEvent(action);
    }

    /**
     * Defaults that subclasses override: the chips bar is shown, results are rebuilt on a change,
     * chips are animated and searches are not tracked.
     */
    protected boolean hasSearchChipsBar() {
        return true;
    }

    protected boolean isSearchEventEnabled() {
        return true;
    }

    protected boolean shouldAnimateChips() {
        return true;
    }

    protected boolean shouldTrackSearch() {
        return false;
    }

    protected int getChipsBarHeight() {
        // Zero when there is no toolbar or the subclass hides the chips bar.
        return mSearchHeader != null && hasSearchChipsBar() ? mSearchHeader.getHeight() : 0;
    }

    /**
     * Keywords are searched in any category but those that list no keyword search.
     */
    protected boolean isKeywordAllowed(String categoryId) {
        // Any non-empty id allows keywords. A null or empty id gives false.
        return !TextUtils.isEmpty(categoryId);
    }
}
