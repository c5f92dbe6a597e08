package com.ebay.app.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import core.common.ads.details.AdDetailsLauncher;
import app.logging.AppLog;
import com.ebay.app.abTesting.GlobalDominantCategoryAbTest;
import com.ebay.app.adinterest.AdInterestApi;
import com.ebay.app.notify.CustomTabClient;
import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.AdRepositoryListAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.animation.ChangeAnimator;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsPage;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.ApiResultView;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.externalPartner.ExternalWebsiteOpener;
import com.ebay.app.search.cache.SearchAdRepository;
import com.drarotor.android.beta.R;

import java.util.List;
import java.util.Locale;

/**
 * A base class for fragments that use RecyclerViews for displaying classified listings. This
 * particular fragment is focused on displaying ads from a repository.
 */
public abstract class BaseAdListFragment<A extends AdRepositoryListAdapter> extends BaseListFragment<A>
        implements BaseDialogFragment.ClickListener, SwipeRefreshLayout.OnRefreshListener, ApiResultView, AdRepository.AdRepositoryListener, AnalyticsPage {
    private static final String TAG = AppLog.tagFor(BaseAdListFragment.class);

    /**
     * The root view inflated for this fragment.
     */
    protected View mRootView;

    /**
     * A view that is shown instead of the RecyclerView when there are no results.
     */
    protected View mNoAdsView;

    protected ViewStub mNoAdsViewStub;

    protected NestedScrollView mNoAdsScrollView;

    /**
     * A container to hold our ad unit in.
     */
    protected FrameLayout mAdSenseView;

    /**
     * A backfill container for adsense content.
     */
    protected ViewStub mAdSenseViewStub;

    /**
     * A user interest api for listening to user interests and updating them if ads were clicked.
     */
    private AdInterestApi mUserInterestTracker;

    /**
     * Used for making delayed callbacks.
     */
    protected Handler mHandler;

    protected CustomTabClient mCustomTabClient;

    /**
     * A listener that is activated when we scroll the list.
     */
    protected RecyclerView.OnScrollListener mScrollListener = new AdListScrollListener(this);

    /**
     * Creates a new fragment.
     */
    public BaseAdListFragment() {
        mUserInterestTracker = AppConfig.getInstance().getUserInterestTracker();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    /**
     * Inflates and returns the main view of this fragment that contains all other elements.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. The adapter must exist before setupRecyclerView attaches it, and the
        // touch helper needs the RecyclerView that setupRecyclerView assigns.
        mRootView = inflater.inflate(R.layout.ad_list, container, false);
        setCustomTabClient(getContext());
        setupAdSenseBackfillLayout();
        setupRecyclerViewAdapter();
        setupRecyclerView();
        setupItemTouchHelper();
        setupNoAdsViewStub();
        return mRootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ad_list_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem item = menu.findItem(R.id.save_search);
        // Hides the item only when saved searches are unsupported. The item may be missing from
        // the inflated menu.
        if (!supportsSavedSearch() && item != null) {
            item.setVisible(false);
        }
    }

    /**
     * Returns the repository that supplies the ads shown in this fragment.
     */
    protected abstract AdRepository getRepository();

    /**
     * Returns the activity that should be opened when an ad is tapped.
     */
    protected abstract Class getAdDetailsActivity();

    /**
     * Get the current search correlation Id
     *
     * @return The current search correlation Id
     */
    protected String getCurrentSearchCorrelationId() {
        // Null unless the repository is a search repository.
        return (getRepository() instanceof SearchAdRepository) ? ((SearchAdRepository) getRepository()).getCorrelationId() : null;
    }

    /**
     * Sends the appropriate event to GoogleAnalytics to report an ad list page view.
     * @param adList the AdList containing the ads being displayed.
     */
    protected void reportAdListPageViewToGoogleAnalytics(AdList adList){
        AnalyticsBuilder dimensions = makeDimensions();
        // adding the correlation id
        dimensions.withTrackingId(adList.getCorrelationId());
        // adding the list of ad ids
        dimensions.withAds(adList.getAdList());
        // adding the redirect search dimension to GA
        populateRedirectedSearchDimension(dimensions);
        // sending extended search related dimension to GA
        populateExtendSearchDimension(dimensions);
        // commit the analytics data
        dimensions.sendPageView(gaPageName());
    }

    /**
     * Return the layout manager configured in this AdList
     *
     * Subclasses can override to have different layout managers (grid vs list)
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    /**
     * An adapter for ads that handles the logic for the RecyclerView.
     */
    protected abstract A getAdRepoRecyclerViewAdapter(AdRepository repository, AdListRecyclerViewAdapter.DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode activationMode);

    /**
     * Return the display type. Subclasses can choose besides Card (Ex list item, grid card)
     */
    protected AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD;
    }

    protected  void setupRecyclerViewAdapter() {
        mRecyclerAdapter = getAdRepoRecyclerViewAdapter(getRepository(), getDisplayType(), getActionMode());
    }

    /**
     * An item touch helper object to attach to the recycler view.
     * This can be null, and the subclass must handle this safely.
     * @param adapter the current adapter to associate with the helper
     * @return A helper object, or null if none is needed.
     */
    @Nullable
    protected ItemTouchHelper getItemTouchHelper(A adapter){
        return null;
    }

    private void setupItemTouchHelper(){
        // Unchecked cast to the subclass adapter type. A null helper means no touch handling is
        // attached.
        ItemTouchHelper helper = getItemTouchHelper((A)mRecyclerAdapter);
        if (helper != null){
            helper.attachToRecyclerView(mRecyclerView);
        }
    }

    private void setupNoAdsViewStub() {
        mNoAdsViewStub = (ViewStub)mRootView.findViewById(R.id.noAdsStub);
        // The layout must be set before the stub is inflated. Subclasses choose it through
        // getNoAdsView.
        mNoAdsViewStub.setLayoutResource(getNoAdsView());
    }

    protected int getNoAdsView() {
        return R.layout.basic_no_ads;
    }

    protected boolean shouldShowNoAdsView() {
        return true;
    }

    /**
     * Configures the recycler view's layout and styling and associates it with an adapter.
     */
    @Override
    protected void setupRecyclerView() {
        mRecyclerView = (RecyclerView)mRootView.findViewById(R.id.adRecyclerView);
        mRecyclerView.setItemAnimator(new ChangeAnimator());
        // The RecyclerView's own size is declared not to depend on adapter contents, so content
        // changes do not trigger a full relayout.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setAdapter(mRecyclerAdapter);
        ((AdRepositoryListAdapter)mRecyclerAdapter).setActivationMode(getActionMode());
        // The parent setup runs last, after the adapter and layout manager are in place.
        super.setupRecyclerView();
    }

    @Override
    protected void onClick(int position) {
        int adjustedPosition = getAdjustedPosition(position);
        Ad ad = getCachedAd(adjustedPosition);
        // The tapped row has no matching cached ad, so the list is reloaded instead of opening
        // details.
        if (ad == null) {
            refreshSearchResults();
            return;
        }

        trackAdClick(ad);
        // These ads open externally and return early. They skip interest tracking and the details
        // screen.
        if (ad.isZipRecruiterAd()) {
            new ExternalWebsiteOpener().openWebsite(ad, false);
            String sponsoredUrl = "";
            Uri sponsoredUri = ad.getZipRecruiterAdExternalWebsiteUri();
            if(sponsoredUri != null) {
                sponsoredUrl = sponsoredUri.toString();
            }
            // The client is null when no context existed at view creation, and after onDestroy. An
            // absent URI leaves the URL empty, so no tab is opened.
            if(mCustomTabClient != null && !TextUtils.isEmpty(sponsoredUrl)) {
                mCustomTabClient.launchUrl(sponsoredUrl);
            }
            return;
        }

        mUserInterestTracker.onSrpClick(ad);

        Bundle adDetailBundle = getAdDetailsArgs();
        // The details screen receives the repository index, not the adapter row.
        adDetailBundle.putInt("position", adjustedPosition);

        AdDetailsLauncher.INSTANCE.openAdDetails(ad, mCustomTabClient, this, getAdDetailsActivity(), adDetailBundle);
    }

    protected Bundle getAdDetailsArgs() {
        return new Bundle();
    }

    protected boolean handleAdViewHolderClickLocally(RecyclerView.ViewHolder viewHolder, Ad ad) {
        return false;
    }

    private Ad getCachedAd(int position) {
        List<Ad> cachedAds = getRepository().getCachedAds();
        // Returns null for a missing or empty cache and for any index at or past its end. The
        // caller treats that as a stale list rather than an error.
        if(cachedAds == null || cachedAds.isEmpty() || position >= cachedAds.size()) {
            return null;
        }
        return cachedAds.get(position);
    }

    protected void trackAdClick(Ad ad) {

    }

    /**
     * Adjusted position should complete the pre-condition of {@link #getCachedAd(int)},
     * i.e.  the position of the Ad in the ad repository.
     */
    protected int getAdjustedPosition(int position) {
        // The adapter's count up to the tapped row is one-based, so subtracting one gives the
        // zero-based index into the repository's cached ads. For example, a count of 3 maps to
        // repository index 2. Rows that are not classified ads do not advance the count.
        return ((AdRepositoryListAdapter)mRecyclerAdapter).getClassifiedAdCountWithTopAdsAt(position) - 1;
    }

    /**
     * Allows an extending class to specify whether swipe refresh is allowed.
     * By default, this will return true.
     * @return True if swipe refresh is enabled.
     */
    @Override
    protected boolean allowSwipeRefresh() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRefresh() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
        refreshSearchResults();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(String tag, int eventId, Bundle args) {
        // Dismissing the error dialog leaves the screen only when nothing was loaded to show.
        if (tag.equals("errorDialog") && getRepository().getCurrentSize() == 0) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Retrieves the SwipeRefreshLayout for this fragment and sets up our options.
     */
    @Override
    protected void setupSwipeRefreshLayout() {
        mSwipeRefreshLayout = (SwipeRefreshLayout)mRootView.findViewById(R.id.adListSwipeRefreshLayout);

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primaryDark);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        enableSwipeRefreshLayout(allowSwipeRefresh());
    }

    /**
     * Issues a command to the repository to fetch ads again.
     */
    private void refreshSearchResults() {
        getRepository().getAds(true, false);
    }

    /**
     * Shows the entire screen progress bar and refreshes the options menu.
     */
    @Override
    public void showBlockingProgressBar() {
        super.showBlockingProgressBar();
        // Rebuilds the menu so onPrepareOptionsMenu runs again while the progress state changes.
        invalidateOptionsMenu();
    }


    @Override
    public void hideBlockingProgressBar() {
        super.hideBlockingProgressBar();
        // Same as above, now that the progress bar is gone.
        invalidateOptionsMenu();
    }

    /* Listeners for the repository */

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAdAdded(int position, Ad ad) {
        // Repository callbacks reach views only through tasks run on the UI thread.
        runOnUiThread(new RefreshViewTask(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAdRemoved(Ad ad) {
        runOnUiThread(new RefreshViewRetryTask(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAdUpdated(Ad ad) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDeliverAdsList(List<Ad> newAdList, boolean moreAdsAvailable) {
        runOnUiThread(new RefreshViewDelayTask(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCapiError(ApiError error) {
        runOnUiThread(new NetworkErrorTask(this, error));
    }

    protected void showErrorDialog(final ApiError error) {
        Bundle errorBundle = new Bundle();
        ApiErrorCode errorCode = error.getErrorCode();
        // Only the ordinal is stored. Whoever reads "errorCode" depends on the declaration order
        // of ApiErrorCode, and reordering its constants changes what stored values mean.
        errorBundle.putInt("errorCode", errorCode.ordinal());
        errorBundle.putString("requestClass", this.getClass().getSimpleName());
        // An expired session goes to login with a message instead of the generic error handling.
        if (errorCode == ApiErrorCode.SESSION_TIMEOUT_ERROR) {
            reportSessionExpirationToGoogleAnalytics();
            this.gotoLoginActivity(null, getString(R.string.SessionTimeoutMessage));
        } else {
            handleNetworkError(error, errorBundle);
        }
    }

    protected boolean shouldHideNoResultsSubText() {
        return false;
    }

    private void reportSessionExpirationToGoogleAnalytics() {
        AnalyticsBuilder builder = makeDimensions();
        builder.setPageName(gaPageName());
        builder.sendEvent("LoginExpiration");
    }

    /**
     * Null when the repository is not a search repository or the search was not redirected.
     * Otherwise it is the category ID searched before the redirect.
     */
    protected String getRedirectedCategory() {
        if(getRepository() instanceof SearchAdRepository) {
            // let's get the repository object and the search category id
            SearchAdRepository searchRepo = (SearchAdRepository) getRepository();
            // make sure we have a redirect happening
            if (!searchRepo.isRedirectedSearch()) return null;
            // return the pre redirected category id
            return searchRepo.getSearchCategoryId();
        }
        return null;
    }

    /**
     * Creates the analytics builder used for page views and events.
     */
    protected abstract AnalyticsBuilder makeDimensions();

    /**
     * Converts a zero-based position to a one-based label; for example, position 0 becomes
     * "position=1;".
     */
    @NonNull
    private String getPositionLabelForGa(int position) {
        // +1 because we want 1-indexed offsets, not 0-indexed
        return "position=" + (position + 1) + ";";
    }

    /**
     * Adding the cid id vertical dimension to the google analytics
     *
     * @param dimensions The dimensions collection where we should add the search dimension
     */
    private void populateExtendSearchDimension(AnalyticsBuilder dimensions) {

        String searchType = "CoreResults";
        boolean isExtendedSearch = getRepository().isExtendedSearch();
        if (isExtendedSearch) {
            // It is an extended search
            searchType = "ExtendedResults";
        }

        // The type is CoreResults unless the repository reports an extended search. An extended
        // search yields {"type": "ExtendedResults", "cid": ...}.
        String categoryId = (getRepository() instanceof SearchAdRepository) ? ((SearchAdRepository) getRepository()).getSearchCategoryId() : "";
        String json = String.format(Locale.getDefault(), "{\"type\": \"%s\", \"cid\": \"%s\"}", searchType, categoryId);
        dimensions.withDimension(163, json);
    }

    private void populateRedirectedSearchDimension(AnalyticsBuilder dimensions) {
        // The redirect dimensions are left unset entirely while the test is disabled.
        if (new GlobalDominantCategoryAbTest().isEnabled()) {
            if (!TextUtils.isEmpty(getRedirectedCategory())) {
                dimensions.setRedirectedCategory(getRedirectedCategory());
                dimensions.setRedirectedSearch(true);
            } else {
                dimensions.setRedirectedSearch(false);
            }
        }
    }

    /**
     * Hides the no-ads view and shows the ad list.
     */
    protected void hideNoAds() {
        // Safe to call before the view is created; it then does nothing.
        if(mRecyclerView == null) {
            return;
        }

        mRecyclerView.setVisibility(View.VISIBLE);
        if(mNoAdsView != null) {
            mNoAdsView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the screen that indicates that there are no ads in this search.
     */
    protected void showNoAdsView() {

        // Needs the views from onCreateView, so it must only be called after that.
        mRecyclerView.setVisibility(View.GONE);

        // A ViewStub leaves the hierarchy once inflated, so this lookup finds it only the first
        // time. Later calls reuse the view from the first inflate, because inflating a stub twice
        // throws.
        if(mRootView.findViewById(R.id.noAdsStub) != null) {
            mNoAdsView = mNoAdsViewStub.inflate();
        }

        mNoAdsView.setVisibility(View.VISIBLE);

        if (getActivity() instanceof BaseDrawerActivity) {
            ((BaseDrawerActivity) getActivity()).expandAppBar(true);
        }

        View resultNotFoundSubLabel = mNoAdsView.findViewById(R.id.no_results_found_subtext);
        if (resultNotFoundSubLabel != null) {
            resultNotFoundSubLabel.setVisibility(shouldHideNoResultsSubText() ? View.GONE : View.VISIBLE);
        }

        mNoAdsScrollView = (NestedScrollView) mNoAdsView.findViewById(R.id.no_ads_scroll_view);
        if (mNoAdsScrollView != null) {
            mNoAdsScrollView.setNestedScrollingEnabled(true);
        }
    }

    protected void inflateAdSenseContainer() {
        // A non-null container means the stub was already inflated, so it is inflated at most
        // once.
        if(mAdSenseViewStub != null && mAdSenseView == null) {
            mAdSenseView = (FrameLayout)mAdSenseViewStub.inflate();
        }
    }

    /**
     * Returns true if there are no ads in this repository.
     */
    protected boolean noAds() {
        return getRepository().getCurrentSize() == 0;
    }

    /**
     * Override this method to enable or disable saved searches.
     */
    protected boolean supportsSavedSearch() {
        return AppConfig.getInstance().isSavedSearchEnabled();
    }

    public void startAdDetailsActivity(Bundle args, Class<?> listingActivity) {
        FragmentActivity context = getActivity();
        Intent intent = new Intent(context, listingActivity);
        intent.putExtra("args", args);
        intent.putExtra("ParentActivity", context.getClass().getName());
        startActivity(intent);
    }

    /**
     * Show progress view.
     *
     */
    public void showProgress() {
        showProgressBar();
    }

    /**
     * Hide progress view.
     *
     */
    public void hideProgress() {
        hideProgressBar();
    }

    /**
     * {@inheritdoc}
     */
    @Override
    protected boolean nestedScrollViewIsNotAtTop() {
        // False until the no-ads view has been inflated.
        return mNoAdsScrollView != null && mNoAdsScrollView.getScrollY() > 0;
    }

    @Override
    public void onNetworkFailureDialogClick(Bundle args) {
        ((AdRepositoryListAdapter)mRecyclerAdapter).setMoreItemsAvailable(false);
    }

    protected BaseRecyclerViewAdapter.ActivationMode getActionMode() {
        return BaseRecyclerViewAdapter.ActivationMode.NONE;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset user interest tracking
        mUserInterestTracker.clear();
        // Listeners are added here and removed in onPause. Repository callbacks therefore arrive
        // only while the fragment is resumed, and the two lists must stay in step.
        if(mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(mScrollListener);
        }
        getRepository().addNetworkStatusListener(this);
        getRepository().addAdUpdatedListener(this);

        // Posted so the scroll position is restored after the root view's pending layout pass.
        mRootView.post(new ScrollRestoreTask(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null once onDestroy has released the adapter.
        if(mRecyclerAdapter != null) {
            ((AdRepositoryListAdapter)mRecyclerAdapter).pause();
        }
        if(mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        getRepository().removeNetworkStatusListener(this);
        getRepository().removeAdUpdatedListener(this);

        hideProgressBar();
    }

    @Override
    public void onDestroy() {
        // The adapter is detached from the RecyclerView before it is destroyed.
        if(mRecyclerView != null) {
            mRecyclerView.setOnTouchListener(null);
            mRecyclerView.setAdapter(null);
        }

        if (mRecyclerAdapter != null) {
            ((AdRepositoryListAdapter)mRecyclerAdapter).destroy();
            // Cleared so later null checks skip the destroyed adapter.
            mRecyclerAdapter = null;
        }
        destroyCustomTabClient();
        System.gc();

        super.onDestroy();
    }

    private void destroyCustomTabClient(){
        if(mCustomTabClient != null){
            mCustomTabClient.unbind();
        }
        // Cleared so later clicks skip opening a custom tab.
        mCustomTabClient = null;
    }

    private void setCustomTabClient(Context context) {
        if (context != null) {
            mCustomTabClient = new CustomTabClient(context);
        }
    }

    protected void setupAdSenseBackfillLayout() {
        mAdSenseViewStub = (ViewStub) mRootView.findViewById(R.id.adSenseBackfillStub);
        // The layout must be set before inflateAdSenseContainer runs. Subclasses choose it through
        // getAdSenseBackfillView.
        mAdSenseViewStub.setLayoutResource(getAdSenseBackfillView());
    }

    protected int getAdSenseBackfillView() {
        return R.layout.adsense_container;
    }

    public void triggerAnalyticsPageViewOrEvent(final Bundle oldFilters) {
        runOnUiThread(new AnalyticsReportTask(this, oldFilters));
    }

    /**
     * Refreshes the current view after a short delay.
     */
    protected void refreshView() {
        // Dropping every pending callback on this handler collapses bursts of refreshes into one
        // check, 50 ms after the last call. It also cancels anything else posted to mHandler.
        mHandler.removeCallbacksAndMessages(null);
        // mHandler is created in onCreate, so this must not run before that.
        mHandler.postDelayed(new NoAdsCheckTask(this), 50);
    }

    protected void onNoAds() {
    }
}
