/*
 * Drives a search-results ad list screen. A repository of results is kept for the current search
 * parameters and swapped whenever the parameters change. Results, page-view analytics and
 * impression tracking come in through base-class callbacks and EventBus subscribers, some of which
 * run on background threads. Two lock-guarded handoffs hold data back: impressions wait until the
 * Treebay load finishes, and page-view analytics wait until the refine drawer closes. The fragment
 * also keeps the save-search menu item in step with the saved-search store and posts sponsored-ad
 * requests over EventBus, including requests for the zero-results case.
 */
package com.ebay.app.search.refine;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.abTesting.SrpStickyBannerAbTest;
import com.ebay.app.landing.event.ContainerSearchRequest;
import com.ebay.app.landing.event.DfpSearchAdRequest;
import com.ebay.app.ads.events.EmptySearchResultsAdEvent;
import com.ebay.app.landing.event.SearchRequest;
import com.ebay.app.landing.event.SearchRequestLite;
import com.ebay.app.landing.event.SearchResultsEvent;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.notify.CustomTabClient;
import com.ebay.app.cache.events.SearchParametersChangedEvent;
import com.ebay.app.base.BaseAdListFragment;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.analytics.AdTracker;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.ActionDialog.ActionDialogBuilder;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment.ClickListener;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.ApiErrorListener;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.AppInstance;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.PlayServicesStatus;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.externalPartner.TreebayAdManager;
import com.ebay.app.externalPartner.events.SearchFailedEvent;
import com.ebay.app.externalPartner.events.TreebaySearchLoadedEvent;
import com.ebay.app.externalPartner.repositories.TreebayRepository;
import com.ebay.app.indexing.AppIndexer;
import com.ebay.app.saveSearchReminder.SaveSearchReminderTracker;
import com.ebay.app.search.activities.BaseRefineActivity;
import com.ebay.app.search.activities.SearchAdDetailsActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.adapters.SearchAdListAdapter;
import com.ebay.app.search.cache.SearchAdRepository;
import com.ebay.app.search.cache.SearchAdsRepository;
import com.ebay.app.search.events.RefineDrawerClosedEvent;
import com.ebay.app.n.events.RefreshEvent;
import com.ebay.app.n.events.ValueSource;
import com.ebay.app.recentsearch.cache.RecentSearchManager;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.fragments.SaveSearchDialogFragment;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.savedSearch.cache.SearchEventListeners.SavedSearchCreatedListener;
import com.ebay.app.savedSearch.cache.SearchEventListeners.SavedSearchDeletedListener;
import com.ebay.app.savedSearch.cache.SavedSearchNotifier;
import com.ebay.app.feature.savedsearch.events.SaveSearchReminderAcceptedEvent;
import com.ebay.app.feature.savedsearch.events.SaveSearchReminderDeclinedEvent;
import com.ebay.app.feature.savedsearch.events.SaveSearchRequestedEvent;
import com.ebay.app.search.savedsearches.reminder.ShowSaveSearchDialogEvent;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;
import com.ebay.app.sponsoredAd.models.SponsoredAdParams;
import com.drarotor.android.beta.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to the saved-search notifier, to dialog clicks and to the repository's search callbacks.
 * The notifier listeners are registered only between onStart and onStop, and the search listener
 * only while resumed.
 */
public class SearchAdListFragment extends BaseAdListFragment<SearchAdListAdapter>
        implements SavedSearchDeletedListener,
        SavedSearchCreatedListener, ClickListener, SearchAdRepository.SearchListener {

    /**
     * Set from the first delivered ad that has pictures. It is used as the recent-search label
     * image and passed to the save-search dialog, so it stays null until such an ad arrives.
     */
    private String adPictureUrl;

    /**
     * Holds the list for the current searchParameters. getRepository replaces it when the factory
     * returns a different list for new parameters.
     */
    com.ebay.app.search.cache.SearchAdsList repository;

    protected SearchParameters searchParameters;
    protected String savedSearchId;
    protected MenuItem saveSearchMenuItem;

    private String dfpContentUrl;
    private String correlationId;
    /**
     * Read from the IS_SAVED_SEARCH argument. It lets saved search stay available even when an
     * action bar title argument is present.
     */
    private boolean savedSearchRequested;
    private SearchAdsRepository repositoryFactory;
    /**
     * refineDrawerOpen, pendingAnalyticsBundle and analyticsPending are written from
     * background-thread subscribers and the analytics callback, so every access goes through
     * analyticsLock.
     */
    private boolean refineDrawerOpen;
    private Bundle pendingAnalyticsBundle;
    private AppIndexer indexer;
    private boolean analyticsPending;
    /**
     * True only while onResume re-adds the search listener. Any loadAds request arriving in that
     * window is skipped by reloadAdsIfNotResuming.
     */
    private boolean resuming;
    /**
     * The latest impression list waiting for the Treebay load to finish. It is guarded by
     * pendingAdListLock because the flush handlers run on a background thread.
     */
    private AdList pendingAdList;
    private final Object pendingAdListLock = new Object();
    private final Object analyticsLock = new Object();
    /**
     * Receives API errors from deleting a saved search.
     */
    protected ApiErrorListener savedSearchListener = new RefineErrorCallback(this);

    private static final String DIALOG_TAG_DELETE_SEARCH = "DeleteSavedSearch";
    private static final String ARGUMENT_IS_SAVED_SEARCH = "IS_SAVED_SEARCH";

    /**
     * Added in onResume and removed in onPause, so scroll events are handled only while the
     * fragment is visible.
     */
    private RecyclerView.OnScrollListener scrollListener = new RefineScrollListener(this);
    private CustomTabClient mCustomTabClient;

    /**
     * Builds an SRP-page adapter with getDisplayType() and activation mode NONE, whatever values
     * are passed in.
     */
    @Override
    protected SearchAdListAdapter getAdRepoRecyclerViewAdapter(com.ebay.app.cache.sync.AdRepository repository, AdListRecyclerViewAdapter.DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode actionMode) {
        return new SearchAdListAdapter(this, repository, AdListRecyclerViewAdapter.PageType.SRP, getDisplayType(), BaseRecyclerViewAdapter.ActivationMode.NONE);
    }

    /**
     * Fetches the list for searchParameters from the factory. If it differs from the current one,
     * the recommendation id is carried over and the ad-updated and network listeners move to the
     * new list. The search listener is removed from the old list and, like on first creation,
     * added only when the fragment is resumed; otherwise onResume adds it later.
     */
    @Override
    protected SearchAdRepository getRepository() {
        if (repository == null) {
            repository = repositoryFactory.getOrCreate(searchParameters);
        } else {
            com.ebay.app.search.cache.SearchAdsList newRepository = repositoryFactory.getOrCreate(searchParameters);
            if (!repository.equals(newRepository)) {
                newRepository.setRecommendationId(repository.getRecommendationId());
                repository.removeAdUpdatedListener(this);
                repository.removeNetworkStatusListener(this);
                repository.removeSearchListener(this);
                repository = newRepository;
                repository.addAdUpdatedListener(this);
                repository.addNetworkStatusListener(this);
            }
        }
        // Reapplied on every call, so a swapped-in list gets the same expanded flag.
        repository.setExpanded(shouldRecordImpressions());
        if (isResumed()) {
            repository.addSearchListener(this);
        }
        return repository;
    }

    /**
     * Posted sticky so subscribers that register later still receive the current parameters.
     */
    protected void postSearchParametersEvent(SearchParameters searchParameters) {
        EventBus.getDefault().postSticky(new SearchParametersChangedEvent(searchParameters));
    }

    /**
     * Reads the first picture without a bounds check. The only caller, loadFirstAdWithPicture,
     * passes ads with a picture count above zero.
     */
    protected void loadAdPicture(Ad ad) {
        adPictureUrl = ad.getPictures().get(0).getAdListUrl();
        RecentSearchManager.getInstance().saveSearchWithLabel(searchParameters, adPictureUrl);
    }

    /**
     * A reminder-triggered request opens the save dialog with the reminder wording.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowSaveSearchDialogEvent event) {
        saveSearch(true);
    }

    // Impressions are held back while Treebay results are still loading
    private void showAdListOrDefer(AdList adList) {
        // Only one list is held. A second deferred list overwrites the first before it is tracked,
        // and the Treebay loaded or failed handlers flush whatever remains.
        synchronized (pendingAdListLock) {
            if (isTreebayLoading()) {
                pendingAdList = adList;
            } else {
                trackAdImpressions(adList);
                pendingAdList = null;
            }
        }
    }

    /**
     * Builds the search dimensions, adds every ad in the list, and tags the event with the
     * correlationId stored by the last analytics callback.
     */
    private void trackAdImpressions(AdList adList) {
        AdTracker adTracker = new AdTracker();
        AnalyticsBuilder builder = makeDimensions();
        adTracker.addAdListToEvent(builder, adList);
        builder.withTrackingId(correlationId);
        builder.withPageName(gaPageName());
        builder.sendEvent("ResultsImpressions");
    }

    /**
     * Requires the config switch, plus either no title argument or an explicit saved-search
     * request. For example, a title argument without IS_SAVED_SEARCH hides saved search.
     */
    @Override
    protected boolean supportsSavedSearch() {
        return AppConfig.getInstance().isSavedSearchEnabled()
                && (!hasActionBarTitleArgument() || savedSearchRequested);
    }

    @Override
    protected void saveScrollPosition() {
        super.saveScrollPosition();
        // Passes the saved position to the adapter so it can restore its scroll state.
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.setScrollPosition(mScrollPosition);
        }
    }

    @Override
    protected BaseRecyclerViewAdapter.ActivationMode getActionMode() {
        return BaseRecyclerViewAdapter.ActivationMode.NONE;
    }

    /**
     * No header offset is applied; adapter positions map directly to list positions.
     */
    @Override
    protected int getAdjustedPosition(int position) {
        return position;
    }

    /**
     * The AdSense container is inflated first so setAdContainer below receives it. getRepository
     * may also swap the repository here if the parameters changed.
     */
    @Override
    protected void setupRecyclerViewAdapter() {
        inflateAdSenseContainer();
        mRecyclerAdapter = getAdRepoRecyclerViewAdapter(getRepository(), getDisplayType(), getActionMode());
        mRecyclerAdapter.setScrollPosition(mScrollPosition);
        mRecyclerAdapter.setSearchParameters(searchParameters);
        // getSponsoredAd returns null when sponsored ads or Play Services are unavailable, so the
        // adapter may receive null.
        mRecyclerAdapter.setDfpParamData(getSponsoredAd(SponsoredAdPlacement.SRP_DISPLAY));
        ((SearchAdListAdapter) mRecyclerAdapter).setAdContainer(mAdSenseView);
    }

    /**
     * On zero results, the info text is cleared, a results reload is requested, and three ad
     * requests are posted for the empty page: top container, lightweight text, and full text.
     */
    @Override
    protected void showNoAdsView() {
        super.showNoAdsView();
        clearNoAdsInfoText();
        reloadAdsIfNotResuming();
        postZsrpTopAdEvent();
        postZsrpTextAdEvent();
        postZsrpTextAd();
    }

    @Override
    protected Class getAdDetailsActivity() {
        return SearchAdDetailsActivity.class;
    }

    @Override
    protected Bundle getAdDetailsArgs() {
        // Passes the current search parameters to the details screen under the "search-parameters"
        // key.
        Bundle args = new Bundle();
        args.putParcelable("search-parameters", searchParameters);
        return args;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Works as a toggle: an existing saved search for these parameters asks to delete it;
        // otherwise the save dialog opens without reminder text.
        if (item.getItemId() == R.id.save_search) {
            if (hasSavedSearch()) {
                showDeleteSavedSearchDialog();
            } else {
                saveSearch(false);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Title precedence runs as title argument, then keyword, then category title, then the generic
     * "Search" string. For example, no argument, an empty keyword and a null category id give the
     * "All ads" string from getCategoryTitle.
     */
    @Override
    public String getActionBarTitle() {
        if (hasActionBarTitleArgument()) {
            return getArguments().getString("com.ebay.app.ACTION_BAR_TITLE");
        }
        if (searchParameters != null) {
            String keyword = searchParameters.getKeyword();
            if (!TextUtils.isEmpty(keyword)) {
                return keyword;
            }
        }

        String categoryTitle = getCategoryTitle();
        if (!TextUtils.isEmpty(categoryTitle)) {
            return categoryTitle;
        }

        return getString(R.string.Search);
    }

    @Override
    public String gaPageName() {
        // The page name depends only on whether a keyword is present. A category browse without a
        // keyword reports the browse list name.
        if (searchParameters != null && !TextUtils.isEmpty(searchParameters.getKeyword())) {
            return "ResultsSearchList";
        } else {
            return "ResultsBrowseList";
        }
    }

    /**
     * Parameters come from the arguments when present. Otherwise defaults are built for a user id
     * taken from the "userId" argument or the passed ad's owner. super.onCreate runs last, after
     * searchParameters and the repository are set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        repositoryFactory = new SearchAdsRepository();

        String userId = null;
        Ad ad = null;
        Bundle args = getArguments();
        if (args != null) {
            ad = args.getParcelable("ad");
            userId = args.getString("userId");

            SearchParameters searchParametersFromParams = args.getParcelable("search-parameters");
            if (searchParametersFromParams != null) {
                searchParameters = searchParametersFromParams;
            }

            savedSearchRequested = args.getBoolean(ARGUMENT_IS_SAVED_SEARCH);
        }

        if (searchParameters == null) {
            if (TextUtils.isEmpty(userId)) {
                // With neither a user id nor an ad, the value is "", and buildSearchParameters
                // then leaves the user filter unset.
                userId = ad != null ? ad.getUserId() : "";
            }
            searchParameters = buildSearchParameters(userId);
        }

        postSearchParametersEvent(searchParameters);

        // On recreation only the DFP content URL is restored. A fresh start instead creates the
        // repository here and clears its cache if it is stale.
        if (savedInstanceState != null) {
            dfpContentUrl = savedInstanceState.getString("dfpContentUrl");
        } else {
            getRepository().clearCacheIfStale();
        }

        initAdsSdk();

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Created per view and unbound in onDestroy.
        mCustomTabClient = new CustomTabClient(getContext());

        return view;
    }

    @Override
    public void onDeliverAdsList(List<Ad> list, boolean refresh) {
        // A result set marked for location redirect is handed to the activity to show, instead of
        // being displayed here. That only happens while attached, since the activity is cast
        // directly.
        if (repository.isEligibleForLocationRedirect() && isAdded()) {
            ((BaseRefineActivity) getActivity()).showSearchResults(searchParameters, repository);
        } else {
            super.onDeliverAdsList(list, refresh);
        }

        // Runs for both branches: a possible reload, the recent-search picture label, and the
        // keyword timestamp.
        reloadAdsIfNotResuming();
        loadFirstAdWithPicture(list);
        saveKeywordToRecentSearches();
    }


    @Override
    public void onDestroy() {
        mCustomTabClient.unbind();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueSource event) {
        // The event's value becomes the analytics event name, tagged with the current correlation
        // id.
        new AnalyticsBuilder().withTrackingId(correlationId).sendEvent(event.getValue());
    }

    @Override
    public void onPause() {
        // Mirrors onResume: the scroll listener and search listener are detached so no search
        // callbacks reach a paused fragment.
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(scrollListener);
        }
        if (repository != null) {
            repository.removeSearchListener(this);
        }
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu item reference is cached for showProgress and hideProgress. The saved-search id
        // is re-resolved before the icon is chosen.
        saveSearchMenuItem = menu.findItem(R.id.save_search);
        refreshSavedSearchId();
        updateSaveSearchIcon();
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Runs on a background thread. The flag is cleared and any held bundle taken under the lock,
     * but the analytics call happens outside it so the lock is not held during sending.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onRefineDrawerClosed(RefineDrawerClosedEvent event) {
        Bundle bundleToSend = null;
        synchronized (analyticsLock) {
            refineDrawerOpen = false;

            if (pendingAnalyticsBundle != null && analyticsPending) {
                bundleToSend = pendingAnalyticsBundle;
                analyticsPending = false;
            }
        }
        // Sends only if a page view was deferred while the drawer was open. For example, results
        // arriving with the drawer open are sent here when it closes.
        if (bundleToSend != null) {
            super.triggerAnalyticsPageViewOrEvent(bundleToSend);
        }

        // these events were sticky so we must remove them from the bus
        EventBus.getDefault().removeStickyEvent(RefreshEvent.class);
        // Removing the sticky events stops a later registration from replaying a stale open or
        // close state.
        EventBus.getDefault().removeStickyEvent(RefineDrawerClosedEvent.class);
    }

    @Override
    public void onRefresh() {
        // The delegate is marked stale and the ads SDK re-initialised before the base refresh
        // reloads results.
        repository.markDelegateStale();

        initAdsSdk();

        super.onRefresh();
    }

    /**
     * A RefreshEvent marks the drawer as open, which makes triggerAnalyticsPageViewOrEvent hold
     * page views until the closed event arrives.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onRefineDrawerOpened(RefreshEvent event) {
        synchronized (analyticsLock) {
            refineDrawerOpen = true;
        }
    }

    @Override
    public void onResume() {
        // The resuming flag brackets re-registration of the search listener, so callbacks arriving
        // during it do not trigger loadAds.
        resuming = true;
        if (mRecyclerAdapter != null) {
            ((SearchAdListAdapter) mRecyclerAdapter).updateDfpParamData(getSponsoredAd(SponsoredAdPlacement.SRP_DISPLAY));
            mRecyclerAdapter.setSearchParameters(searchParameters);
        }

        if (repository != null) {
            repository.addSearchListener(this);
        }
        resuming = false;

        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(scrollListener);
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate so recreated adapters keep the same placement id.
        outState.putString("dfpContentUrl", dfpContentUrl);
    }

    /**
     * Differs from onSaveSearchReminderOk only in the event name sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveSearchReminderDecline(SaveSearchReminderDeclinedEvent event) {
        SaveSearchReminderTracker saveSearchReminderTracker = new SaveSearchReminderTracker();
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        saveSearchReminderTracker.addTrackingData(analyticsBuilder);
        analyticsBuilder.withDimension(151, "Yes");
        analyticsBuilder.sendEvent("SaveSearchNotificationDecline");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveSearchReminderOk(SaveSearchReminderAcceptedEvent event) {
        SaveSearchReminderTracker saveSearchReminderTracker = new SaveSearchReminderTracker();
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        saveSearchReminderTracker.addTrackingData(analyticsBuilder);
        analyticsBuilder.withDimension(151, "Yes");
        analyticsBuilder.sendEvent("SaveSearchNotificationClick");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSaveSearchReminderShow(SaveSearchRequestedEvent event) {
        // Being sticky, this is also delivered on registration if such an event was posted
        // earlier. It is turned into ShowSaveSearchDialogEvent, which opens the dialog with
        // reminder text.
        EventBus.getDefault().post(new ShowSaveSearchDialogEvent());
    }

    @Override
    public void onSavedSearchCreated(SavedSearch savedSearch, int totalSavedSearches) {
        // Storing the new id and invalidating the menu makes onPrepareOptionsMenu switch the icon
        // to the remove state.
        savedSearchId = savedSearch.getSavedSearchId();
        invalidateOptionsMenu();
    }

    @Override
    public void onSavedSearchDeleted(SavedSearch savedSearch) {
        savedSearchId = null;
        invalidateOptionsMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
        SavedSearchNotifier.addDeletedListener(this);
        SavedSearchNotifier.addCreatedListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sponsored ads are dropped from the adapter and indexing stopped whenever the fragment
        // leaves the screen.
        if (mRecyclerAdapter != null) {
            ((SearchAdListAdapter) mRecyclerAdapter).removeSponsoredAds();
        }
        if (indexer != null) {
            indexer.stopIndexing();
        }

        SavedSearchNotifier.removeDeletedListener(this);
        SavedSearchNotifier.removeCreatedListener(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onTreebaySearchResultLoaded(TreebaySearchLoadedEvent event) {
        synchronized (pendingAdListLock) {
            if (pendingAdList != null) {
                trackAdImpressions(pendingAdList);
                pendingAdList = null;
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onTreebaySearchResultNotLoaded(SearchFailedEvent event) {
        synchronized (pendingAdListLock) {
            if (pendingAdList != null) {
                trackAdImpressions(pendingAdList);
                pendingAdList = null;
            }
        }
    }

    @Override
    public void onClick(String name, int code, Bundle args) {
        // Only the delete-saved-search dialog is handled, and only its positive button deletes.
        switch (name) {
            case DIALOG_TAG_DELETE_SEARCH:
                if (code == Dialog.BUTTON_POSITIVE) {
                    deleteSavedSearch();
                }
                break;
        }
    }

    protected void deleteSavedSearch() {
        // If the id no longer matches a stored search, nothing is deleted.
        SavedSearch savedSearch = SavedSearchNotifier.getInstance().findByKey(savedSearchId);
        if (savedSearch != null) {
            SavedSearchNotifier.getInstance().delete(savedSearch, savedSearchListener);
        }
    }

    @Override
    protected AnalyticsBuilder makeDimensions() {
        String categoryId = searchParameters.getCategoryId();
        String locationIds = searchParameters.getFormattedLocationIds();
        String keyword = searchParameters.getKeyword();
        String searchAreaDistance = searchParameters.getMaxDistance();
        String sortType = searchParameters.getSortType();

        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withSearchParameters(searchParameters);
        builder.withSearchResult(categoryId, locationIds, keyword, getRepository().getCurrentPage(),
                Integer.toString(20), Integer.toString(getRepository().getTotalSize()),
                searchAreaDistance, sortType);

        return builder;
    }

    @Override
    public void onSearch(SearchParameters previousSearchParameters, SearchParameters searchParameters, AdList results) {
        // The factory records the transition before the field is replaced, so later getRepository
        // calls resolve the list for the new parameters. The activity's search state and keyword
        // field are then updated.
        repositoryFactory.recordSearch(previousSearchParameters, searchParameters, results);
        this.searchParameters = searchParameters;
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseRefineActivity) {
            BaseRefineActivity refineActivity = ((BaseRefineActivity) activity);
            refineActivity.updateSearch(this.searchParameters);
            if (refineActivity instanceof SearchAdListActivity) {
                ((SearchAdListActivity) activity).updateKeyword(searchParameters.getKeyword());
            }
        }
    }

    @Override
    public void hideProgress() {
        // The save-search item is enabled only when no progress is shown, so it cannot be used
        // mid-load.
        if (saveSearchMenuItem != null) {
            saveSearchMenuItem.setEnabled(true);
        }
        super.hideProgress();
    }

    @Override
    public void showProgress() {
        if (saveSearchMenuItem != null) {
            saveSearchMenuItem.setEnabled(false);
        }
        super.showProgress();
    }

    /**
     * Expects the adapter to exist. The placement id on the adapter's data is updated only when
     * both the URL and the sponsored data are non-null.
     */
    final void setDfpContentUrl(String url) {
        this.dfpContentUrl = url;

        if (dfpContentUrl != null && mRecyclerAdapter.getDfpParamData() != null) {
            mRecyclerAdapter.getDfpParamData().setPlacementId(dfpContentUrl);
        }
    }

    @Override
    public void triggerAnalyticsPageViewOrEvent(Bundle arguments) {
        AdList adList = arguments.getParcelable("adList");
        // The indexer is created once per fragment instance, so only the first delivered results
        // are indexed.
        if (indexer == null) {
            indexer = new AppIndexer();
            indexer.indexSearch(searchParameters, adList);
        }

        // Non-empty results update the list on the UI thread. Empty or missing results instead
        // post the empty-results ad event when enabled.
        if (adList != null && adList.getTotalAds() > 0) {
            runOnUiThread(new AdListUpdater(this, adList));
        } else {
            postSponsoredAdEventIfEnabled();
        }

        // Correlation id and result indexes are set before impressions, so tracked ads carry both.
        if (adList != null) {
            correlationId = adList.getCorrelationId();
            assignResultPageIndexes(adList.getAdList());
            showAdListOrDefer(adList);
        }

        loadNextPage();

        // The latest bundle is always stored. For example, with the drawer open, sendNow is false
        // and analyticsPending is true, so onRefineDrawerClosed sends this bundle later. With the
        // drawer closed it is sent now and not resent.
        boolean sendNow;
        synchronized (analyticsLock) {
            sendNow = !refineDrawerOpen;
            analyticsPending = refineDrawerOpen;
            pendingAnalyticsBundle = arguments;
        }
        if (sendNow) {
            super.triggerAnalyticsPageViewOrEvent(arguments);
        }
    }

    /**
     * Numbers only organic and Treebay ads from 1, skipping other ad types. For example, [organic,
     * sponsored, Treebay] gets indexes 1, none, 2.
     */
    private void assignResultPageIndexes(List<Ad> ads) {
        int resultCounter = 0;
        for (Ad ad : ads) {
            if (ad.isOrganicAd() || ad.isTreebayAd()) {
                ad.setResultPageIndex(++resultCounter);
            }
        }
    }

    private void postSponsoredAdEventIfEnabled() {
        if (isSponsoredAdEnabledForAb()) {
            EventBus.getDefault().post(new EmptySearchResultsAdEvent());
        }
    }

    protected void loadAds() {
        // The results-count toast runs on the UI thread because callers may be on a background
        // thread.
        runOnUiThread(new ResultsCountToast(this));
    }

    /**
     * Only tells the adapter the next page number for DFP, for example page 0 gives 1; it does not
     * fetch results.
     */
    private void loadNextPage() {
        if (mRecyclerAdapter != null) {
            ((SearchAdListAdapter) mRecyclerAdapter).setDfpPage(getRepository().getCurrentPage() + 1);
        }
    }

    private void saveKeywordToRecentSearches() {
        // Stores the keyword with the current time, and only when a keyword exists.
        if (!TextUtils.isEmpty(searchParameters.getKeyword())) {
            StateUtils stateUtils = new StateUtils();
            stateUtils.setRecentAdSenseQuery(searchParameters.getKeyword(), System.currentTimeMillis());
        }
    }

    private void reloadAdsIfNotResuming() {
        // Skipped while the right drawer is open or during onResume's listener re-registration.
        if (!isSearchActivityBusy() && !resuming) {
            loadAds();
        }
    }

    private SearchParameters buildSearchParameters(String userId) {
        // Defaults are the root category and current location, with images not required. A user
        // filter is added only for a non-empty id.
        SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder()
                .setCategoryId(CategoryCache.getRootCategoryId())
                .setLocationIdCsv(LocationCache.getCurrentLocationId())
                .setRequireImages(false);

        if (!TextUtils.isEmpty(userId)) {
            builder.setUserId(userId);
        }
        return builder.build();
    }

    protected boolean hasActionBarTitleArgument() {
        return getArguments() != null && !TextUtils.isEmpty(getArguments().getString("com.ebay.app.ACTION_BAR_TITLE"));
    }

    private void saveSearch(boolean withSaveSearchReminderText) {
        // Tracking is sent before the dialog is scheduled, so it records whether the reminder view
        // is visible at tap time.
        trackSaveSearchBegin();
        showSaveSearchDialog(withSaveSearchReminderText);
    }

    public void showSaveSearchDialog(final boolean withSaveSearchReminderText) {
        // Posting to the root view defers the dialog to a later pass of the UI thread's message
        // queue.
        mRootView.post(() -> SaveSearchDialogFragment.newInstance(getSearchKeywordText(), searchParameters.getSaveSearchUrl(), withSaveSearchReminderText, adPictureUrl)
                .show(getActivity(), getFragmentManager(), SaveSearchDialogFragment.class.getName()));
    }

    private String getSearchKeywordText() {
        // HTML is stripped and whitespace trimmed before title-casing. For example, "  bike "
        // becomes title-cased "bike", and a blank keyword gives "".
        String keyword = Html.fromHtml(searchParameters.getKeyword()).toString().trim();
        if (keyword.length() > 0) {
            return app.logging.StringUtils.toTitleCase(keyword);
        }
        return "";
    }

    private String getDeleteSavedSearchMessage() {
        SavedSearch savedSearch = SavedSearchNotifier.getInstance().findByKey(savedSearchId);
        String deleteMessage = getString(R.string.deleteSavedSearch);
        if (savedSearch != null) {
            // The saved search's description is appended after two HTML line breaks, only when the
            // search is still found.
            deleteMessage += "<br/><br/>" + savedSearch.getDisplayDescription();
        }
        return deleteMessage;
    }

    private void clearNoAdsInfoText() {
        TextView infoText = (TextView) mNoAdsView.findViewById(R.id.info_text);
        if (infoText != null) {
            infoText.setText("");
            infoText.setVisibility(View.GONE);
        }
    }

    /**
     * A null category id gives the "All ads" string. Otherwise the cached category is looked up by
     * id and its name formatted for display.
     */
    protected String getCategoryTitle() {
        String categoryId = searchParameters.getCategoryId();
        if (categoryId == null) {
            return AppInstance.getInstance().getString(R.string.AllAds);
        } else {
            return FormatUtils.getUserDisplayName(categoryId, CategoryCache.getInstance().getCategory(categoryId).getName());
        }
    }

    /**
     * Does nothing until onPrepareOptionsMenu has cached the item.
     */
    protected void updateSaveSearchIcon() {
        if (saveSearchMenuItem != null) {
            if (hasSavedSearch()) {
                saveSearchMenuItem.setIcon(R.drawable.ic_menu_saved_search_remove);
            } else {
                saveSearchMenuItem.setIcon(R.drawable.ic_menu_saved_search_add);
            }
        }
    }

    private void refreshSavedSearchId() {
        // Re-resolves only when the id is missing or stale, taking the first stored search that
        // matches the parameters. If none match, the old id is kept and hasSavedSearch reports
        // false.
        if (savedSearchId == null || SavedSearchNotifier.getInstance().findByKey(savedSearchId) == null) {
            List<SavedSearch> savedSearches = SavedSearchNotifier.getInstance().findByParameters(searchParameters);
            if (!savedSearches.isEmpty()) {
                savedSearchId = savedSearches.get(0).getSavedSearchId();
            }
        }
    }

    private boolean hasSavedSearch() {
        return SavedSearchNotifier.getInstance().findByKey(savedSearchId) != null;
    }

    @Override
    protected void trackAdClick(Ad ad) {
        AdTracker tracker = new AdTracker();
        // The click is tracked with the current parameters, repository and search correlation id.
        tracker.trackSearchAdClick(ad, searchParameters, getRepository(), getCurrentSearchCorrelationId());
    }

    /**
     * Busy means the host is a refine activity with its right drawer open; any other host is never
     * busy.
     */
    private boolean isSearchActivityBusy() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseRefineActivity) {
            if (((BaseRefineActivity) activity).isRightDrawerOpen()) {
                return true;
            }
        }
        return false;
    }

    private boolean isSaveSearchReminderVisible() {
        View reminderView = null;
        if (getActivity() != null) {
            reminderView = getActivity().findViewById(R.id.save_search_reminder);
        }
        // Visible only if the activity has the reminder view and it is shown.
        return reminderView != null && reminderView.getVisibility() == View.VISIBLE;
    }

    private void loadFirstAdWithPicture(List<Ad> ads) {
        // Stops at the first ad with a picture. If none has one, the label image stays unchanged.
        for (Ad ad : ads) {
            if (ad.getPictureCount() > 0) {
                loadAdPicture(ad);
                return;
            }
        }
    }

    /**
     * Overridable hook; this class always asks the repository for expanded results.
     */
    protected boolean shouldRecordImpressions() {
        return true;
    }

    void handleAdsError(ApiErrorCode errorCode) {
        hideProgressBar();

        // A network failure dialog is shown only while attached. A session timeout goes to login.
        // Every other code shows a generic error.
        if (errorCode == ApiErrorCode.NETWORK_FAILURE_ERROR && isAdded()) {
            startNetworkFailureDialog();
        } else if (errorCode == ApiErrorCode.SESSION_TIMEOUT_ERROR) {
            gotoLoginActivity(null, getString(R.string.SessionTimeoutMessage));
        } else {
            showErrorDialog(null, null, null, null);
        }
    }

    private void initAdsSdk() {
        // Uses the application context and a resource id. It needs the fragment attached, since
        // getActivity is dereferenced.
        com.google.android.gms.ads.MobileAds.initialize(getActivity().getApplicationContext(), getString(R.string.dfp_platform_id));
    }

    private void showDeleteSavedSearchDialog() {
        // The tag must match DIALOG_TAG_DELETE_SEARCH, because onClick dispatches on the dialog
        // name.
        ActionDialogBuilder builder = new ActionDialogBuilder(DIALOG_TAG_DELETE_SEARCH);
        builder.setTitle(getString(R.string.deleteSavedSearchTitle));
        builder.setMessage(getDeleteSavedSearchMessage());
        builder.setPositiveButton(getString(R.string.Delete));
        builder.setPositiveListener(getClass());
        builder.setNegativeButton(getString(R.string.Cancel));
        builder.setNegativeListener(getClass());
        builder.build().showReplacing(getActivity(), getFragmentManager());
    }

    private boolean isTreebayLoading() {
        // Loading counts only when the Treebay manager is available and its repository reports
        // LOADING.
        return TreebayAdManager.getInstance().isAvailable() && TreebayRepository.getInstance().getStatus() == TreebayRepository.Status.LOADING;
    }

    protected SponsoredAdParams getSponsoredAd(SponsoredAdPlacement placement) {
        // Returns null unless feed or search ads are enabled and Play Services is available. The
        // referrer is the next page as a string, for example "1" when the current page is 0.
        SponsoredAdParams sponsoredAdParams = null;
        if (isSponsoredAdEnabled() && PlayServicesStatus.getInstance().isAvailable()) {
            sponsoredAdParams = new SponsoredAdParams(placement,
                    searchParameters.getCategoryId(),
                    searchParameters.getFormattedLocationIds(),
                    searchParameters.getBundleForSearchRequest());
            sponsoredAdParams.setPlacementId(dfpContentUrl);
            sponsoredAdParams.setReferrer(String.valueOf(getRepository().getCurrentPage() + 1));
        }
        return sponsoredAdParams;
    }

    private boolean isSponsoredAdEnabled() {
        return SponsoredAdConfig.getInstance().isFeedAdEnabled() || SponsoredAdConfig.getInstance().isSearchAdEnabled();
    }

    private boolean isSponsoredAdEnabledForAb() {
        // Enabled by either the sticky banner test or the Google ad switch, separately from
        // isSponsoredAdEnabled.
        return new SrpStickyBannerAbTest().isSrpStickyBannerEnabled() || SponsoredAdConfig.Companion.getInstance().isGoogleAdEnabled();
    }

    final void postSrpStickyBottomAd() {
        SponsoredAdParams adParams = getSponsoredAd(SponsoredAdPlacement.SRP_STICKY_BOTTOM);
        // Without params or the flags, a plain SearchResultsEvent is posted instead of the DFP
        // request.
        if (isSponsoredAdEnabledForAb() && adParams != null) {
            EventBus.getDefault().post(new DfpSearchAdRequest(getRepository().getCurrentPage(), adParams, searchParameters));
        } else {
            EventBus.getDefault().post(new SearchResultsEvent());
        }
    }

    private void postZsrpTopAdEvent() {
        // The ad params may be null here; the request is posted regardless.
        EventBus.getDefault().post(new ContainerSearchRequest(searchParameters, mAdSenseView, getRepository().getCurrentPage(), getSponsoredAd(SponsoredAdPlacement.ZSRP_TOP)));
    }

    private void postZsrpTextAdEvent() {
        // Posted even when the params are null, unlike postZsrpTextAd, which requires the
        // search-ad switch and non-null params.
        EventBus.getDefault().post(new SearchRequestLite(searchParameters, getRepository().getCurrentPage(), getSponsoredAd(SponsoredAdPlacement.ZSRP_TEXT)));
    }

    private void postZsrpTextAd() {
        SponsoredAdParams adParams = getSponsoredAd(SponsoredAdPlacement.ZSRP_TEXT);
        if (SponsoredAdConfig.getInstance().isSearchAdEnabled() && adParams != null) {
            EventBus.getDefault().post(new SearchRequest(searchParameters, getRepository().getCurrentPage(), adParams));
        }
    }

    private void trackSaveSearchBegin() {
        AnalyticsBuilder builder = makeDimensions();
        builder.withCategory(gaPageName());
        // Reports whether the save-search reminder view was visible when saving began.
        builder.withDimension(151, isSaveSearchReminderVisible() ? "Yes" : "No");
        builder.withSearchParameters(searchParameters);
        builder.sendEvent("SaveSearchBegin");
    }

    final void trackTopAdFeature() {
        // Without a view the page name falls back to "VIP".
        String pageName = getView() == null ? "VIP" : gaPageName();
        trackEvent("TopAdFeature", pageName);
    }

    private void trackEvent(String eventName, String pageName) {
        // Shared builder for named events: search dimensions, the given category, and the search
        // parameters.
        AnalyticsBuilder builder = makeDimensions();
        builder.withCategory(pageName);
        builder.withSearchParameters(searchParameters);
        builder.sendEvent(eventName);
    }
}
