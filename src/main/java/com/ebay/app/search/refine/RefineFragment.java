/*
 * Drives the refine drawer. It keeps the current SearchParameters, read from and written back to
 * the fragment arguments under "search-parameters", shows them through a RecyclerView adapter, and
 * republishes them as a sticky SearchParametersEvent. Between onResume and onPause it listens on
 * EventBus, the parameters broadcaster and the metadata cache. Incoming changes go through
 * onSearchParametersChanged, which saves a changed first location and updates the nearby distance.
 * It then calls setSearchParameters, which re-requests category metadata or the histogram only
 * when that part differs. Clear and Apply are handled by listener classes, and applyRefinements
 * rebuilds the parameters from defaults.
 */
package com.ebay.app.search.refine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.AppLog;

import com.ebay.app.abTesting.GlobalDominantCategoryAbTest;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.networking.ApiResultView;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.widgets.MaterialButtonBar;
import com.ebay.app.common.widgets.RightDrawerInterface;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.core.events.LocationsChangedEvent;
import com.ebay.app.core.events.SearchParametersEvent;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.search.cache.SearchHistogramCache;
import com.ebay.app.search.cache.SearchMetaDataCache;
import com.ebay.app.saveSearchReminder.refine.adapters.RefineDrawerAdapter;
import com.ebay.app.search.ready.RefineChipClickedEvent;
import com.ebay.app.search.ready.ScrollToRefinePositionEvent;
import com.ebay.app.n.events.DrawerCloseEvent;
import com.ebay.app.n.events.ResultCountEvent;
import com.ebay.app.search.listeners.SearchParametersBroadcaster;
import com.ebay.app.search.listeners.SearchParametersListener;
import com.ebay.app.search.chips.models.RefineSourceId;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.drarotor.android.beta.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Controller for the refine drawer.
 */
public class RefineFragment extends BaseFragment implements SearchParametersListener {

    /**
     * The adapter is created in onCreateView, so it is null before then; onPause and onResume
     * check it for that reason.
     */
    protected RefineDrawerAdapter adapter;
    /**
     * This may be null when the arguments hold no parameters; persistSearchParameters and
     * resetCategoryCache skip their work in that case.
     */
    protected SearchParameters searchParameters;
    /**
     * Holds the latitude, longitude and distance of the search point. It is built in onCreate only
     * when the parameters have coordinates, and stays null otherwise.
     */
    private Map<String, String> nearbyParams;
    /**
     * Records whether map view is in use and survives recreation through the IS_MAP_VIEW key in
     * the saved state.
     */
    private boolean mapView;
    private ViewGroup rootView;

    /**
     * Left package-private so that ScrollToPositionTask can reach its layout manager.
     */
    RecyclerView recyclerView;

    /**
     * Update the distance of the nearby location parameters.
     */
    private void putDistance(String maxDistance) {
        // Only the distance is replaced; latitude and longitude keep the values captured in
        // onCreate.
        if (nearbyParams != null) {
            nearbyParams.put("distance", maxDistance);
        } else {
            AppLog.debug(getTag(), "mNearbyLocation was unexpectedly null.");
        }
    }

    /**
     * Clear the focus of the currently focused view.
     */
    private void clearCurrentFocus() {
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
    }

    /**
     * Close the refine all drawer
     */
    private void closeDrawer() {
        clearCurrentFocus();
        FragmentActivity activity = getActivity();
        // Only a host implementing RightDrawerInterface can close the drawer; any other host, or
        // no activity at all, leaves it open.
        if (activity != null && activity instanceof RightDrawerInterface) {
            ((RightDrawerInterface) activity).closeRightDrawer();
        }
    }

    /**
     * Post the refine update and broadcast the current search parameters.
     */
    private void postRefineUpdate() {
        // The broadcast is queued on the root view, while the sticky event below is posted
        // immediately.
        rootView.post(new SearchParamsBroadcastTask(this));
        postSearchParametersEvent();
    }

    /**
     * Replaces the parameters with a fresh default set and stores it in the arguments so
     * recreation sees it. It then requests metadata for the new category and publishes the update.
     */
    final void applyRefinements() {
        searchParameters = buildSearchParameters();
        getArguments().putParcelable("search-parameters", searchParameters);
        resetCategoryCache();
        postRefineUpdate();
    }

    private void postSearchParametersEvent() {
        // Removing the old event and posting the new one leaves the latest parameters as the
        // sticky SearchParametersEvent that subscribers receive when they register.
        EventBus.getDefault().removeStickyEvent(SearchParametersEvent.class);
        EventBus.getDefault().postSticky(new SearchParametersEvent(searchParameters));
    }

    private void scrollToPosition(int position) {
        if (recyclerView != null) {
            // The scroll is posted to run on a later turn, and the null check covers calls made
            // before onCreateView.
            recyclerView.post(new ScrollToPositionTask(this, position));
        }
    }

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.refine_container_recyclerview);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter is built from whatever parameters are held at view-creation time.
        adapter = new RefineDrawerAdapter(searchParameters);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Build a fresh searchParameters object, keeping only the current keyword.
     */
    protected SearchParameters buildSearchParameters() {
        SearchParametersFactory.Builder mBuilder;
        mBuilder = new SearchParametersFactory.Builder()
                .setCategoryId(CategoryCache.getRootCategoryId())
                .setLocationIds(new StateUtils().getSearchLocationIds())
                .setRequireImages(false)
                .setAllowSearchRedirect(new GlobalDominantCategoryAbTest().isEnabled());
        // Distance is forced to "0" here and in the saved search state below. Example: keyword
        // "bike" with some category and distance "10" becomes the root category, the stored
        // location ids, no image requirement, distance "0" and keyword "bike".
        mBuilder.setMaxDistance("0");

        // searchParameters must be non-null here; a null or empty keyword is simply left unset.
        if (!TextUtils.isEmpty(searchParameters.getKeyword())) {
            mBuilder.setKeyword(searchParameters.getKeyword());
        }

        // A side effect: the "0" distance is also written to StateUtils, so it outlives the
        // returned object.
        new StateUtils().setSearchDistance("0");
        return mBuilder.build();

    }

    /**
     * Indicates if the search metadata cache has a result for the currently
     * selected category.
     */
    public boolean hasCachedCategory() {
        // Returns true only when metadata for this category id is already cached, and it never
        // triggers a request.
        return SearchMetaDataCache.getInstance().getMetaData(searchParameters.getCategoryId()) != null;
    }

    /**
     * Indicate if we're using map or list view.
     */
    public boolean isMapView() {
        return mapView;
    }

    /**
     * Close the refine drawer and track the done click.
     */
    protected void trackDoneClicked() {
        // The drawer closes before the analytics event is sent, and that event carries the current
        // parameters.
        closeDrawer();
        AnalyticsBuilder mBuilder = new AnalyticsBuilder();
        mBuilder.withSearchParameters(searchParameters);
        mBuilder.sendEvent("RefineDrawerDoneClicked");
    }

    /**
     * Request a new histogram for the current search parameters.
     */
    public void persistSearchParameters() {
        // Only asks SearchHistogramCache to fetch a histogram for the current parameters, and does
        // nothing while they are null.
        if (searchParameters != null) {
            SearchHistogramCache mCache = SearchHistogramCache.getInstance();
            mCache.request(searchParameters);
        }
    }


    /**
     * Request the metadata for the current category.
     */
    public void resetCategoryCache() {
        // Clears nothing; it asks the metadata cache to request data for the current category id,
        // and is skipped without parameters.
        if (searchParameters != null) {
            SearchMetaDataCache mCache = SearchMetaDataCache.getInstance();
            mCache.requestMetaData(searchParameters.getCategoryId());
        }
    }

    /**
     * Setup and initialization of the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation nothing is saved, so mapView stays false.
        if (savedInstanceState != null) {
            mapView = savedInstanceState.getBoolean("IS_MAP_VIEW");
        }
        // The arguments must be set by whoever creates the fragment, although the parameters
        // inside them may still be absent.
        searchParameters = getArguments().getParcelable("search-parameters");
        // Example: parameters with coordinates and max distance "25" produce a map of latitude,
        // longitude and distance=25.
        if (searchParameters != null && searchParameters.hasLatLng()) {
            nearbyParams = new HashMap<>();
            nearbyParams.put("latitude", searchParameters.getLatitude());
            nearbyParams.put("longitude", searchParameters.getLongitude());
            nearbyParams.put("distance", searchParameters.getMaxDistance());
        }

        // Publishing here makes the parameters available as a sticky event before any view exists.
        postSearchParametersEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container, leaving attachment to the
        // fragment framework.
        rootView = (ViewGroup) inflater.inflate(R.layout.refine_fragment, container, false);

        setupRecyclerView();

        // Clear button (with the id cancel).
        Button clear = rootView.findViewById(R.id.cancel);
        clear.setText(R.string.Clear);
        clear.setTextColor(getColor(R.color.textPrimaryLightBackground));
        // The listener receives this fragment, so a clear can act on its state.
        clear.setOnClickListener(new RefineDrawerClearListener(this));

        // Apply button (with the id done).
        Button apply = rootView.findViewById(R.id.done);
        // The label comes from a protected method that subclasses may override.
        apply.setText(getApplyLabelResId());
        apply.setTextColor(getColor(R.color.highlighted_action_text_button_selector));
        apply.setOnClickListener(new RefineDrawerApplyListener(this));

        // Title text for the drawer.
        ((TextView) rootView.findViewById(R.id.refine_drawer_title)).setText(getTitleResId());

        // Background and height of the button bar.
        MaterialButtonBar materialButtonBar = rootView.findViewById(R.id.material_button_bar);
        materialButtonBar.setBackgroundColor(getColor(R.color.refine_drawer_expanded_background));
        materialButtonBar.setUnStackedHeight(getResources().getDimensionPixelSize(R.dimen.search_attr_view_height));

        // Extend status bar margin.
        rootView.findViewById(R.id.header_status_bar_margin).getLayoutParams().height = getStatusBarHeight();

        return rootView;
    }

    /**
     * Update drawer when the locations have changed.
     */
    @Subscribe
    public void onEvent(LocationsChangedEvent e) {
        // Copies the current parameters and swaps in the new location ids. It then runs the normal
        // change path, so the location save and sticky republish happen as for any change. Because
        // no thread mode is set, this runs on the posting thread.
        SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder(searchParameters);
        builder.setLocationIds(e.getLocationIds());
        onSearchParametersChanged(builder.build());
    }

    /**
     * Respond to a request to close the drawer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrawerCloseEvent e) {
        closeDrawer();
    }

    /**
     * Pause events etc.
     */
    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so events are handled only while the
        // fragment is resumed.
        EventBus.getDefault().unregister(this);
        SearchParametersBroadcaster.getInstance().removeListener(this);
        SearchMetaDataCache metaDataCache = SearchMetaDataCache.getInstance();
        // The same listener objects added in onResume are removed here, so these fields must keep
        // the same instances.
        metaDataCache.removeListener(locationRefreshListener);
        metaDataCache.removeProgressListener(locationListener);
        if (adapter != null) {
            adapter.pause();
        }
    }

    /**
     * Setup and initialization of drawer functionality.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check prevents EventBus from throwing on a second register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SearchParametersBroadcaster.getInstance().addListener(this);
        SearchMetaDataCache metaDataCache = SearchMetaDataCache.getInstance();
        metaDataCache.addListener(locationRefreshListener);
        metaDataCache.addProgressListener(locationListener);
        if (adapter != null) {
            adapter.resume();
        }
        // Each resume re-requests metadata for the current category, even if it was fetched
        // before.
        resetCategoryCache();
    }


    /**
     * Both progress methods are empty, so progress requests sent to this fragment have no visible
     * effect.
     */
    @Override
    public void hideProgressBar() {

    }

    @Override
    public void showProgressBar() {

    }

    /**
     * Save the current state of the map view indicator.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is read back in onCreate when the fragment is recreated.
        outState.putBoolean("IS_MAP_VIEW", mapView);
    }

    /**
     * Set whether the map view is in use.
     */
    public void setMapView(boolean mapView) {
        this.mapView = mapView;
    }

    /**
     * Post the source used to modify the set of search parameters.
     */
    public void postRefineSource(RefineSourceId source) {
        // The event is not sticky, so only subscribers registered at this moment receive the
        // source.
        EventBus.getDefault().post(new RefineChipClickedEvent(source));
    }

    /**
     * Once resolved search parameters are supplied to the drawer we persist these.
     */
    public void setSearchParameters(SearchParameters searchParameters) {
        // Both flags start true, so a first value, or a change to or from null, triggers both
        // refresh calls. Those calls do nothing when the new value is null.
        boolean shouldRefreshCategories = true;
        boolean shouldRefreshHistogram = true;
        // Equal parameters skip everything, leaving the arguments and caches untouched.
        if (this.searchParameters == null || !this.searchParameters.equals(searchParameters)) {
            if (this.searchParameters != null && searchParameters != null) {
                // Example: changing only the keyword keeps the category id, so metadata is not
                // re-requested.
                if (TextUtils.equals(this.searchParameters.getCategoryId(), searchParameters.getCategoryId())) {
                    shouldRefreshCategories = false;
                }
            }

            if (this.searchParameters != null && searchParameters != null) {
                // The histogram is re-requested only if the histogram-relevant subset of the
                // parameters differs.
                if (this.searchParameters.getSearchHistogramParameters().equals(searchParameters.getSearchHistogramParameters())) {
                    shouldRefreshHistogram = false;
                }
            }

            this.searchParameters = searchParameters;
            // Stored in the arguments so a recreated fragment starts from these parameters in
            // onCreate.
            getArguments().putParcelable("search-parameters", this.searchParameters);

            if (shouldRefreshCategories) {
                resetCategoryCache();
            }

            if (shouldRefreshHistogram) {
                persistSearchParameters();
            }
        }
    }

    /**
     * A new result count will update the text details of the view.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultCountEvent event) {

        // Because the subscription is sticky, a count posted before registration is delivered on
        // register. In map view the text is not updated, though the event is still removed below.
        if (!isMapView()) {
            TextView resultCount = (TextView) rootView.findViewById(R.id.refine_drawer_result_count);
            // The count selects the plural form and is also passed through FormatUtils.formatFloat
            // as the displayed number.
            resultCount.setText(getResources().getQuantityString(R.plurals.showing_results_refine_drawer, event.getCount(), FormatUtils.formatFloat(String.valueOf(event.getCount()))));
        }

        // consume the event after use.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Respond to changes in the search parameters.
     */
    @Override
    public void onSearchParametersChanged(SearchParameters searchParameters) {
        // Location ids are saved only when both sides have at least one and the first ids differ.
        // For example, [A,B] to [C] saves [C], while [A] to [A,D] saves nothing.
        if (this.searchParameters != null
                && searchParameters != null
                && this.searchParameters.getLocationIds().size() > 0
                && searchParameters.getLocationIds().size() > 0
                && !this.searchParameters.getLocationIds().get(0).equals(searchParameters.getLocationIds().get(0))) {

            LocationCache locationManager = LocationCache.getInstance();
            locationManager.saveLocationIds(searchParameters.getLocationIds());
        }

        // Only incoming parameters with coordinates, whose max distance differs from the current
        // one, update nearbyParams.
        if (searchParameters == null || !searchParameters.hasLatLng()) {
            //do nothing
        } else if (this.searchParameters != null
                && !TextUtils.equals(this.searchParameters.getMaxDistance(), searchParameters.getMaxDistance())) {
            putDistance(searchParameters.getMaxDistance());
        }

        // setSearchParameters runs first so that the sticky event carries the new value. The event
        // is republished even when the parameters are unchanged.
        setSearchParameters(searchParameters);
        postSearchParametersEvent();

    }

    /**
     * Scroll to a relevant position in response to user interaction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToRefinePositionEvent event) {
        // Scroll requests are ignored unless the list is visible. recyclerView must already exist,
        // since it is read without a null check.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            scrollToPosition(event.getPosition());
        }
    }

    /**
     * Added to the metadata cache as a progress listener in onResume and removed in onPause. It is
     * created at construction, so it exists before either call.
     */
    private ApiResultView locationListener = new ProgressCallback(this);

    /**
     * Subclass-specific label for the apply button.
     */
    protected int getApplyLabelResId() {
        // Default button label; a subclass can return a different string resource.
        return R.string.Apply;
    }

    /**
     * Subclass specific label for the drawer title.
     */
    protected int getTitleResId() {
        // Default drawer title; a subclass can return a different string resource.
        return R.string.Refine;
    }

    /**
     * Registered with the metadata cache as a MetaDataListener in onResume and removed in onPause,
     * using this same instance.
     */
    private SearchMetaDataCache.MetaDataListener locationRefreshListener = new SearchMetaDataCallback(this);
}
