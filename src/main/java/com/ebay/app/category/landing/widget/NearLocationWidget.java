/*
 * Landing-screen stripe that loads ads near the stored location for one category and turns
 * repository callbacks into widget states. Lifecycle calls attach this widget as ad and network
 * listener on a SearchAdRepository, then resume, pause or destroy a card adapter built lazily from
 * a StripeCardConfig. Every repository lookup, view-all launch and item click rebuilds a cached
 * SearchParameters, so they all share its category and location ids. Delivered ad lists become
 * READY_TO_DISPLAY or SKIP, errors become ERROR, and isEnabled reports whether the stripe should
 * be reloaded.
 */
package com.ebay.app.category.landing.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.search.cache.SearchAdRepository;
import com.ebay.app.search.cache.SearchRepositoryManager;
import com.ebay.app.category.landing.event.EmptyWidgetParams;
import com.ebay.app.common.adapters.AdRepositoryListAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.ApiResultView;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.home.models.LandingScreenWidget;
import com.ebay.app.homeFeed.recentSearch.CardAdListAdapter;
import com.ebay.app.homefeed.sections.StripeCardConfig;
import com.ebay.app.search.activities.WidgetAdDetailsActivity;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.drarotor.android.beta.R;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class NearLocationWidget extends BaseLandingWidget implements BaseRecyclerViewAdapter.BaseAdapterListener,
        AdRepository.AdRepositoryListener, ApiResultView {

    /**
     * Cached query reused by every later build; it stays null until the first
     * buildSearchParameters call, and hasLocationChanged treats null as unchanged.
     */
    private SearchParameters searchParameters;
    protected String categoryId;
    /**
     * Created on the first getAdapterProvider call and reused afterwards, so the repository
     * captured at that moment stays bound to the adapter.
     */
    private StripeCardConfig adapterProvider;

    public NearLocationWidget(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * The first call seeds location ids from LocationCache and the category; later calls copy the
     * cached parameters, so location and category stay as first captured. Only the origin and
     * image flag change. Each result replaces the cache, so buildArgs (false) followed by
     * getAdListProvider (true) leaves the cache requiring images.
     */
    protected SearchParameters buildSearchParameters(boolean requiresImage, SearchOrigin searchOrigin) {
        SearchParametersFactory.Builder builder;
        if (searchParameters == null) {
            builder = new SearchParametersFactory.Builder()
                    .setLocationIds(LocationCache.getInstance().loadFromLocal())
                    .setCategoryId(categoryId);
        } else {
            builder = new SearchParametersFactory.Builder(searchParameters);
        }
        builder.setSearchOrigin(searchOrigin)
                .setRequireImages(requiresImage);

        searchParameters = builder.build();
        return searchParameters;
    }

    @Override
    public void onStart(Context context) {
        super.onStart(context);
        // Registering also starts an ad fetch, so listeners must be attached before results can
        // arrive.
        registerListeners();
        AdRepositoryListAdapter adapter = getAdapter(context);
        if (adapter != null) {
            adapter.resume();
        }
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
        unregisterListeners();
        AdRepositoryListAdapter adapter = getAdapter(context);
        if (adapter != null) {
            adapter.pause();
        }
    }

    @Override
    public LandingScreenWidget.WidgetType getWidgetType() {
        return LandingScreenWidget.WidgetType.NEAR_LOCATION_CARD;
    }

    /**
     * Asks the lazily created provider for this widget's adapter; the first call builds the
     * provider from getAdListProvider.
     */
    public CardAdListAdapter getAdapter(Context context) {
        return getAdapterProvider(context).getAdapter(this);
    }

    /**
     * Retrieve the stripe adapter provider, creating it on first use.
     */
    public StripeCardConfig getAdapterProvider(Context context) {
        if (adapterProvider == null) {
            adapterProvider = new StripeCardConfig(context, getAdListProvider());
        }
        return adapterProvider;
    }

    public String getTitleText(Context context) {
        // Reads element 0 of the stored location ids, so at least one id must be stored; List.get
        // throws IndexOutOfBoundsException on an empty list.
        return context.getResources().getString(R.string.CategoryLandingNearbyAdsTitle, LocationCache.getInstance().getLocation(LocationCache.getInstance().loadFromLocal().get(0)).getName());
    }

    public String getViewAllText(Context context) {
        return context.getResources().getString(R.string.CategoryLandingNearbyAdsViewAll);
    }

    public void openViewAll(Context context) {
        // Send analytics events
        AnalyticsBuilder builder = new AnalyticsBuilder();
        // Logs the click with the category id in dimension 10 before leaving the screen.
        builder.withPageName("CategoryLandingPage");
        builder.withLabel(getAnalyticsName());
        builder.withDimension(10, categoryId);
        builder.sendEvent("CategoryLandingViewAllClicked");

        // Built without the image requirement, so the full list can include ads without images
        // while the stripe asks for images.
        Bundle args = buildArgs();

        Intent intent = new Intent(context, BrowseAdListActivity.class);
        intent.putExtra("args", args);
        intent.putExtra("ParentActivity", HomeActivity.class.getName());
        context.startActivity(intent);
    }

    /**
     * Each call rebuilds parameters with images required and asks SearchRepositoryManager for a
     * repository for them. Delivery notification is switched off on whatever repository comes
     * back.
     */
    public SearchAdRepository getAdListProvider() {
        SearchParameters searchParameters = buildSearchParameters(true, SearchOrigin.LANDING_PAGE_STRIPE);
        SearchAdRepository repository = new SearchRepositoryManager().getRepository(searchParameters);
        repository.setNotifyOnDelivery(false);
        return repository;
    }

    /**
     * Has a side effect: the cached parameters now have requireImages false until the next build
     * with true.
     */
    public Bundle buildArgs() {
        Bundle args = new Bundle();
        args.putParcelable("search-parameters",
                buildSearchParameters(false, SearchOrigin.LANDING_PAGE_STRIPE));
        return args;

    }

    @Override
    public void onDestroy(Context context) {
        // Listeners are removed before the adapter is destroyed, and super runs last, after this
        // widget's own cleanup.
        unregisterListeners();
        AdRepositoryListAdapter adapter = getAdapter(context);
        if (adapter != null) {
            adapter.destroy();
        }
        super.onDestroy(context);
    }

    /**
     * Called from onStart. It attaches this widget for ad updates and network status, then calls
     * getAds so that onDeliverAdsList, showProgress or onCapiError follow.
     */
    protected void registerListeners() {
        SearchAdRepository adListProvider = getAdListProvider();
        adListProvider.addAdUpdatedListener(this);
        adListProvider.addNetworkStatusListener(this);
        adListProvider.getAds(false, false);
    }

    /**
     * Looks the repository up again through getAdListProvider instead of keeping a reference,
     * rebuilding parameters with images required.
     */
    protected void unregisterListeners() {
        AdRepository adListProvider = getAdListProvider();
        adListProvider.removeAdUpdatedListener(this);
        adListProvider.removeNetworkStatusListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Send analytics events
        AnalyticsBuilder builder = new AnalyticsBuilder();
        // Same page name, label and dimension as openViewAll, with a different event name.
        builder.withPageName("CategoryLandingPage");
        builder.withLabel(getAnalyticsName());
        builder.withDimension(10, categoryId);
        builder.sendEvent("CategoryLandingCardItemClicked");

        // The ad position travels with parameters rebuilt with images required, the same flags
        // getAdListProvider uses.
        Bundle args = buildItemArgs(position);

        Intent intent = new Intent(view.getContext(), WidgetAdDetailsActivity.class);
        intent.putExtra("args", args);
        // The parent entry here names this widget class, while openViewAll names HomeActivity.
        intent.putExtra("ParentActivity", NearLocationWidget.class.getName());
        intent.putExtra("WidgetAnalyticsLabel", getAnalyticsName());
        view.getContext().startActivity(intent);
    }

    @Override
    public void onItemLongPressed(int itemIndex) {

    }

    @Override
    public void triggerAnalyticsPageViewOrEvent(Bundle savedInstanceState) {

    }

    @Override
    public void onAdAdded(int position, Ad ad) {

    }

    @Override
    public void onAdUpdated(Ad ad) {

    }

    @Override
    public void onAdRemoved(Ad ad) {

    }

    @Override
    public void onCapiError(ApiError error) {
        // Moving to ERROR also makes isEnabled return true.
        updateState(LandingScreenWidget.State.ERROR);
    }

    @Override
    public void onDeliverAdsList(List<Ad> ads, boolean stale) {
        // Ad count is compared with getMinAdCount; with the default of 1, an empty list gives SKIP
        // and one ad gives READY_TO_DISPLAY.
        LandingScreenWidget.State state = ads.size() >= getMinAdCount()
                ? LandingScreenWidget.State.READY_TO_DISPLAY
                : LandingScreenWidget.State.SKIP;
        // Stale lists go through updateState and fresh ones through setState, both inherited from
        // BaseLandingWidget.
        if (stale) {
            updateState(state);
        } else {
            setState(state);
        }
    }

    @Override
    public void showProgress() {
        // Loading is reported only as a state change; hideProgress does nothing because the
        // delivery or error that follows sets the next state.
        updateState(LandingScreenWidget.State.LOADING);
    }

    @Override
    public void hideProgress() {
    }

    /**
     * Retrieve the number of ads needed to show the stripe.
     */
    protected int getMinAdCount() {
        return 1; // Show if there is even one ad
    }

    @Override
    public boolean isEnabled() {
        // True after an error or a skip, or when the stored location differs from the one in the
        // cached parameters; for example, READY_TO_DISPLAY with an unchanged location returns
        // false.
        return getState() == LandingScreenWidget.State.ERROR
                || getState() == LandingScreenWidget.State.SKIP
                || hasLocationChanged();
    }

    /**
     * determine if the location displayed is the same as the current app location
     *
     * @return true if the location has changed, false otherwise
     */
    private boolean hasLocationChanged() {
        // Compares the location id lists with equals, so order counts.
        return searchParameters != null && !searchParameters.getLocationIds().equals(LocationCache.getInstance().loadFromLocal());
    }



    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Rebuilds the shared parameters with images required and adds the tapped position under
     * "position".
     */
    public Bundle buildItemArgs(int adPos) {
        SearchParameters searchParameters = buildSearchParameters(true, SearchOrigin.LANDING_PAGE_STRIPE);
        Bundle arguments = new Bundle();
        arguments.putParcelable("search-parameters", searchParameters);
        arguments.putInt("position", adPos);
        return arguments;
    }

    /**
     * Posts an {@link EmptyWidgetParams} event when clicked.
     */
    public View.OnClickListener getClickListener() {
        return v -> EventBus.getDefault().post(new EmptyWidgetParams());
    }

}
