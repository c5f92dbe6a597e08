/*
 * Map version of the search screen. It hosts a MapRefineFragment, reacts to event-bus messages,
 * and shows one selected ad as a card in a bottom RecyclerView called the ad holder. A
 * StringHolder event, or a selected-ad context from the launching intent, calls loadAdDetails; the
 * AdDetailsCallback it creates fills the adapter and slides the card in. Tapping the card opens
 * single-ad details, and a MapMarkerHolder event opens the cluster list. Leaving through the
 * list-view menu item, up navigation or a category that disallows keywords posts a sticky
 * MapSearchContext with the map camera and the selected ad, then finishes.
 */
package com.ebay.app.search.map.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.animation.ChangeAnimator;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ViewAnimationUtils;
import app.logging.AppLog;
import com.ebay.app.search.map.markers.model.MapSearchContext;
import com.ebay.app.search.refine.MapRefineFragment;
import com.ebay.app.search.refine.state.BooleanHolder;
import com.ebay.app.search.refine.state.MapMarkerHolder;
import com.ebay.app.search.refine.state.StringHolder;
import com.ebay.app.search.activities.BaseSearchActivity;
import com.ebay.app.search.activities.ClusterAdListActivity;
import com.ebay.app.search.adapters.AdListSearchAdapter;
import com.ebay.app.search.map.models.MapMarker;
import com.ebay.app.search.map.models.MapSelectedAdContext;
import com.ebay.app.search.models.SearchParameters;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapSearchActivity extends BaseSearchActivity implements BaseRecyclerViewAdapter.BaseAdapterListener {

    /**
     * Holds at most one ad, because AdDetailsCallback clears it before each add; it is created in
     * setupAdapter.
     */
    AdListSearchAdapter adapter;
    RecyclerView adHolder;
    /**
     * The ad most recently loaded by AdDetailsCallback, cleared on every BooleanHolder event;
     * onItemClick and buildSelectedAdContext read it.
     */
    Ad selectedAd;
    /**
     * Selection passed in by the launching intent; it stays set only until the first onPostResume
     * clears it.
     */
    private MapSelectedAdContext selectedAdContext;
    /**
     * Set by loadAdDetails and set back to null by AdDetailsCallback on success or failure.
     */
    AdDetailsLoader.AdDetailsListener adDetailsCallback;

    static final String TAG = AppLog.tagFor(MapSearchActivity.class);

    ///////////////////////////////////////////////////////////////////////////
    // Life Cycle
    ///////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; getInitialFragment reads this field to pass the selection on
        // to the map fragment.
        selectedAdContext = getIntent().getParcelableExtra("map_selected_ad_id_context");
        super.onCreate(savedInstanceState);

        // setupAdapter attaches to adHolder, so the view is looked up first.
        adHolder = (RecyclerView) findViewById(R.id.map_ad_holder);
        setupAdapter();

        mSearchHeader.setMapMode(true);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Android runs onResume before onPostResume, so onResume schedules the load while this is
        // still set and this clears it afterwards; a later resume, such as returning from another
        // screen, does not load the ad again.
        if (selectedAdContext != null) {
            // Only want to display ad details initially when the context is set.
            selectedAdContext = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (selectedAdContext != null) {
            // Runs after a 200 ms delay on the root view; SelectedAdLoader then calls
            // loadAdDetails with the stored ad id.
            getRootView().postDelayed(new SelectedAdLoader(this, selectedAdContext), 200L);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base menu is built first and the list_view item is added to it; the base method's
        // result is still returned.
        boolean isMenuSet = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.list_view, menu);
        return isMenuSet;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Event Bus Events
    ///////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MapMarkerHolder mapMarkerHolder) {
        // A marker tap sent through the event bus opens the list of ads for that marker.
        MapMarker mapMarker = mapMarkerHolder.getMapMarker();
        openClusterAdList(mapMarker);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BooleanHolder inProgress) {
        // Enabled means slide the holder out with animation; otherwise it is hidden at once. In
        // both cases the selection is dropped, so leaving the screen afterwards reports no
        // selected ad.
        if (inProgress.isEnabled()) {
            hideAdHolderAnimated();
        } else {
            hideAdHolder();
        }

        selectedAd = null;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder holder) {
        // The holder's text is used as the id of the ad to load.
        loadAdDetails(holder.getText());
    }

    @SuppressWarnings("ConstantConditions")
    public Bundle markAdsChanged() {
        Bundle args;
        // When arguments already exist, that same bundle is returned with search-parameters added
        // or overwritten; otherwise a new bundle is made.
        if (getArguments() != null) {
            args = getArguments();
        } else {
            args = new Bundle();
        }

        args.putParcelable("search-parameters", searchParameters);
        return args;
    }

    //////////////////////////////////////////////////////////
    // Click Handlers
    //////////////////////////////////////////////////////////
    @Override
    public void goToParentActivity() {
        finishWithSelectedAd();
    }

    //////////////////////////////////////////////////////////
    // Ad navigation
    //////////////////////////////////////////////////////////
    private void openClusterAdList(MapMarker marker) {
        Bundle args = markAdsChanged();
        // The marker is added to the bundle that markAdsChanged returned, next to the search
        // parameters.
        args.putParcelable("map_marker", marker);

        final Intent intent = new Intent(this, ClusterAdListActivity.class);
        intent.putExtra("args", args);

        intent.putExtra("ParentActivity", MapSearchActivity.class.getName());
        startActivity(intent);

        // The cluster list slides up from the bottom while this screen does not animate.
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.activity_no_anim);
    }

    private void openSingleAdDetails(Bundle args) {
        Intent intent = new Intent(this, MapSingleAdDetailsActivity.class);
        intent.putExtra("args", args);

        intent.putExtra("ParentActivity", MapSearchActivity.class.getName());
        startActivity(intent);
    }

    private void setupAdapter() {
        adapter = new AdListSearchAdapter(this, this, AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD, BaseRecyclerViewAdapter.ActivationMode.NONE, 20);
        adHolder.setAdapter(adapter);
        // Fixed size tells RecyclerView that adapter changes do not alter its own size, so it
        // skips re-measuring itself.
        adHolder.setHasFixedSize(true);
        adHolder.setItemAnimator(new ChangeAnimator());
        adHolder.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void onListViewSelected() {
        trackListingsViewSelect();
        finishWithSelectedAd();
    }

    //////////////////////////////////////////////////////////
    // Animation
    //////////////////////////////////////////////////////////
    final void showAdHolderAnimated() {
        // Runs only when the holder is not already visible. measure(0, 0) uses UNSPECIFIED specs,
        // which gives the natural height even while the view is GONE and getHeight would be 0. The
        // holder is moved down by that height so it starts below its place, then slides in with no
        // delay.
        if (adHolder != null && adHolder.getVisibility() != View.VISIBLE) {
            adHolder.measure(0, 0);
            adHolder.setTranslationY(adHolder.getMeasuredHeight());
            ViewAnimationUtils.slideInWithDelay(adHolder, adHolder.getMeasuredHeight(), 0L, new ShowListAnimatorListener(this));
        }
    }

    private void hideAdHolderAnimated() {
        // Skipped when the holder is already GONE; the slide distance is its current laid-out
        // height.
        if (adHolder != null && adHolder.getVisibility() != View.GONE) {
            ViewAnimationUtils.slideOut(adHolder, adHolder.getHeight(), new HideListAnimatorListener(this));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // BaseSearchActivity Overrides
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected boolean shouldTrackSearch() {
        return true;
    }

    @Override
    protected void onSearchParametersChanged(SearchParameters parameters, boolean keepFilters, boolean animateChips) {
        super.onSearchParametersChanged(parameters, keepFilters, animateChips);

        // When the new category does not allow keywords, the map screen closes and posts its
        // context.
        if(!isKeywordAllowed(parameters.getCategoryId())) {
            finishWithSelectedAd();
        }
    }

    @Override
    protected void attachRightDrawer(boolean keepFilters, boolean animateChips) {
        super.attachRightDrawer(keepFilters, animateChips);
        // The drawer is told it belongs to the map view.
        rightDrawerFragment.setMapView(true);
    }

    @Override
    protected BaseFragment getInitialFragment() {
        Bundle fragmentArguments = createFragmentArguments();

        // Passes the initial selection on to the map fragment.
        if (selectedAdContext != null) {
            fragmentArguments.putParcelable("map_selected_ad_id_context", selectedAdContext);
        }

        MapRefineFragment fragment = new MapRefineFragment();
        fragment.setArguments(fragmentArguments);

        return fragment;
    }

    @Override
    protected void applySearchParameters(SearchParameters parameters, boolean keepFilters, boolean animateChips) {
        // animateChips is always replaced with false, whatever the caller passed.
        super.applySearchParameters(parameters, keepFilters, false);
    }

    @Override
    protected boolean shouldAnimateChips() {
        return false;
    }

    protected void hideAdHolder() {
        // Hides the holder at once, with no animation; HideListAnimatorListener also calls this at
        // the end of a slide-out.
        adHolder.setVisibility(View.GONE);
    }

    @Override
    protected int getChipsBarHeight() {
        // Measured with UNSPECIFIED specs so the app bar's natural height is returned even before
        // it is laid out.
        mAppBarLayout.measure(0, 0);
        return mAppBarLayout.getMeasuredHeight();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Search);
    }

    private MapSelectedAdContext buildSelectedAdContext() {
        MapSelectedAdContext selectedAdContext = null;

        // Returns null when no ad is selected or when the container does not hold a
        // MapRefineFragment. Otherwise it pairs the ad id with the map's current camera target and
        // zoom.
        if (selectedAd != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainer());
            if (fragment != null && fragment instanceof MapRefineFragment) {
                MapRefineFragment refineFragment = (MapRefineFragment) fragment;
                selectedAdContext = new MapSelectedAdContext(selectedAd.getId(), refineFragment.getCameraTarget(), refineFragment.getCameraZoom());
            }
        }

        return selectedAdContext;
    }

    private void finishWithSelectedAd() {
        MapSelectedAdContext selectedAdContext = buildSelectedAdContext();

        EventBus eventBus = EventBus.getDefault();
        // Posted sticky, so a subscriber that registers after this screen finishes still gets the
        // most recent context. The selected-ad part may be null.
        eventBus.postSticky(new MapSearchContext(searchParameters, selectedAdContext));

        finish();
    }

    final void loadAdDetails(String adId) {
        showProgressBar();

        // Any card already showing slides out while the new ad loads.
        hideAdHolderAnimated();

        AdDetailsLoader loader = new AdDetailsLoader();
        // Each call makes a new callback and replaces the stored reference.
        adDetailsCallback = new AdDetailsCallback(this);
        loader.loadAd(adId, adDetailsCallback);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Singular ad in list so position ignored
        Bundle args = createSearchParamsBundle();
        // The bundle holds the search parameters and the ad from the last successful load.
        args.putParcelable("ad", selectedAd);
        openSingleAdDetails(args);
    }

    @Override
    public void onItemLongPressed(int position) {
        // no-op
    }

    @SuppressWarnings("ConstantConditions")
    private Bundle createSearchParamsBundle() {
        // Unlike markAdsChanged, this always starts with a new bundle.
        Bundle args = new Bundle();
        args.putParcelable("search-parameters", searchParameters);
        return args;
    }

    private void trackListingsViewSelect() {
        trackSearchAction("ListingsViewSelect");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The list_view item added in onCreateOptionsMenu records a tracking event and leaves the
        // map; other items go to the base class.
        if (id == R.id.list_view) {
            onListViewSelected();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
