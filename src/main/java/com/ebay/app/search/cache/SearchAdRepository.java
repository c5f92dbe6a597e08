/*
 * Loads paged search results for one set of SearchParameters through a task queue, filters each
 * page, merges it into the inherited ad cache and notifies several listener groups. getAds either
 * delivers the cache or submits a SearchTask. That page's SearchCallback records the page and may
 * turn the response into a redirect handed to SearchListeners; otherwise it calls
 * cacheAndNotifyListeners. That method dedupes against seenAdIds, records top-ad positions before
 * insertion and tracks the organic count, all reset by clearCache. Both callback outcomes end with
 * runNext so the queue advances. Local edits other than deleteAd throw
 * UnsupportedOperationException.
 */
package com.ebay.app.search.cache;

import android.text.TextUtils;

import app.logging.AppLog;
import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.cache.sync.RunnableTask;
import com.ebay.app.cache.sync.TaskQueue;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.adTabs.TreebayAdSlot;
import com.ebay.app.common.models.mapping.AdSearchOptionsMapper;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.deletead.model.DeleteAdRequest;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class SearchAdRepository extends AdRepository {
    private static final String LOG_TAG = AppLog.tagFor(SearchAdRepository.class);
    protected final SearchParameters searchParameters;
    protected final EbayApiService requestManager;
    protected AdSelector resultsListener;
    /**
     * Absolute cache indexes of top ads, filled by recordTopAdPositions and read by
     * displayAsTopAd; only resetState clears it.
     */
    private List<Integer> topAdPositions = new ArrayList<>();
    /**
     * Ids seen on any page since the last reset; removeDuplicateAds drops non-CAS ads whose id is
     * already here.
     */
    private Set<String> seenAdIds = new HashSet<>();
    /**
     * Running total of page slots not filled by new organic ads, grown by removeDuplicateAds.
     */
    private int missingAdCount;
    boolean notifyOnDelivery = true;
    /**
     * Last non-empty public website reported by a page; kept across pages so notifyPageView can
     * fill it into later pages that omit it.
     */
    String selfPublicWebsite = null;
    /**
     * Correlation id of the most recently cached page, overwritten on every page, possibly with
     * null.
     */
    private String correlationId = null;
    /**
     * Cached count of organic ads; zero makes getOrganicAdCount recount, and
     * cacheAndNotifyListeners adds one per merged organic ad.
     */
    private int organicAdCount = 0;

    ExtendedSearchQuerySpec searchQuerySpec;

    /**
     * When true, onSuccess caches the response as is instead of handing a redirect to
     * SearchListeners; the copy constructor carries it over.
     */
    private boolean suppressRedirect;

    public SearchAdRepository(SearchParameters searchParameters) {
        this(searchParameters, new TaskQueue(), ApiServiceImpl.getDefaultInstance(), AppConfig.getInstance());
    }

    /**
     * Collaborators are injected here; the cache counts as stale after 15 minutes, which is 900000
     * ms.
     */
    protected SearchAdRepository(SearchParameters searchParameters, TaskQueue taskQueue, EbayApiService requestManager, AppConfig config) {
        super(taskQueue);
        this.config = config;
        this.searchParameters = searchParameters;
        this.requestManager = requestManager;
        TIME_UNTIL_CACHE_IS_STALE = TimeUnit.MILLISECONDS.convert(15, TimeUnit.MINUTES);
    }

    /**
     * Copies only the locally loaded prefix of the other cache, its total count and redirect
     * suppression; listeners, dedupe ids and top-ad positions start empty, and collaborators are
     * the defaults.
     */
    public SearchAdRepository(SearchAdRepository searchRepo) {
        this(searchRepo.searchParameters);
        mAdCache.addAll(searchRepo.getCachedAds().subList(0, searchRepo.getLocalResultsCurrentSize()));
        mTotalAds = searchRepo.getLocalResultsTotalSize();
        suppressRedirect = searchRepo.suppressRedirect;
    }

    /**
     * Set a class to be called once ads are inserted into the cache
     *
     * @param listener - post inserted listener to notify
     */
    public void setResultsListener(AdSelector listener) {
        resultsListener = listener;
    }

    public String getSelfPublicWebsite() {
        return selfPublicWebsite;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    @Override
    protected RunnableTask createUpdateTask(Ad updatedAd) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void destroy() {
        resultsListener = null;
        organicAdCount = 0;
        searchListeners.clear();
        super.destroy();
    }

    @Override
    protected boolean enoughTimePassed() {
        return super.enoughTimePassed();
    }

    @Override
    public void getAds(boolean forceUpdate, boolean loadMore) {
        // ORing keeps a forced refresh that is already pending from being downgraded by a later
        // plain call.
        this.mForcingRefresh = this.mForcingRefresh || forceUpdate;
        // An empty cache is refetched only once it is stale; before that the cached list and
        // stored ad slots are delivered as they are.
        if (getCurrentSize() == 0 && !isForcingRefresh()) {
            if (enoughTimePassed()) {
                this.mForcingRefresh = true;
            } else {
                notifyAdSlotListeners(adSlots);
                deliverCachedList();
                notifyPageView();
                return;
            }
        }

        int page = 0;
        // A refresh restarts from page 0; otherwise loadMore past the available pages returns
        // without work, and page 1 only marks the non-refresh case.
        if (isForcingRefresh()) {
            mCurrentPage = 0;
            updateProgress(true);
        } else {
            if (loadMore && !canLoadMore()) {
                return;
            }
            page = 1;
        }

        if (isForcingRefresh() || loadMore) {
            // when not refreshing, request the next page, capped at the last one
            page = page != 0 ? Math.min(mCurrentPage + 1, mMaxPage) : mCurrentPage;
            mRepositoryTaskQueue.submit(createGetAdsTask(page, mPageSize));


        } else {
            // Neither refreshing nor loading more, so cached state is redelivered without a
            // network call.
            notifyAdSlotListeners(adSlots);
            deliverCachedList();
            notifyPageView();
        }
    }

    @Override
    protected RunnableTask createGetAdsTask(int pageNum, int pageSize) {
        // Records the keyword through StateUtils on every page request, then wraps a SearchAdsTask
        // in a SearchTask whose equality depends only on page number and size.
        AppLog.debug(LOG_TAG, "requesting data for page " + pageNum);
        StateUtils stateUtils = new StateUtils();
        String kw = searchParameters.getKeyword();
        stateUtils.addEcgSearchKeyword(kw);
        return new SearchTask(pageNum, pageSize, new SearchAdsTask(this, pageNum, pageSize));
    }

    /**
     * Returns the current page that we have loaded data for.
     * Note that this doesn't check against what is actually in the cache
     *
     * @return int - representing the current page in the cache
     */
    @Override
    public int getCurrentPage() {
        return mCurrentPage;
    }

    public String getKeyword() {
        return searchParameters != null ? searchParameters.getKeyword() : null;
    }

    /**
     * Check whether or not data from all the pages in the search result has already been loaded.
     */
    @Override
    protected boolean haveLoadedResultsForAllPages() {
        return mCurrentPage < mMaxPage;
    }

    /**
     * Returns an array of the last set of ads we got from a post to load
     *
     * @return AdList - the set of ads from the last load call
     */
    public AdList getLastPageOfAdsLoaded() {
        return mLastPageOfAdsLoaded.copy();
    }

    /**
     * We can't use the server response to determine if it's a success
     * or not, however, if we're getting two pages' worth of items or more it's failing.
     *
     * @param itemsReturned - the total items in the list we got from the server
     * @return boolean - whether or not the number of items looks sane
     */
    @Override
    protected boolean isServerGivingRightNumberOfAds(int itemsReturned) {
        // Integer division: with mPageSize 20, up to 39 items passes and 40 fails; mPageSize must
        // not be zero.
        return itemsReturned / mPageSize <= 1;
    }

    /**
     * Returns the IDs of the locations we're currently searching for.
     *
     * @return List<String> - a list of string representations of location IDs we're searching for
     */
    public List<String> getLocationIds() {
        return searchParameters.getLocationIds();
    }

    /**
     * Returns whether the search was originally redirected or not.
     * @return boolean whether the search was redirected or not.
     */
    public boolean isRedirectedSearch() {
        return (searchParameters != null) ? searchParameters.isRedirectedSearch() : false;
    }

    @Override
    public boolean displayAsTopAd(int index) {
        // Indexes are absolute cache positions as recorded by recordTopAdPositions; negative
        // values are rejected without searching.
        return index > -1 && topAdPositions.contains(index);
    }

    protected boolean hasTaskListener() {
        // True when a CompositeSearchAdRepository listens for updates; storeLastPageOfAds then
        // sends the page view even if a location redirect could follow.
        for (AdRepositoryListener listener : mAdRepositoryUpdateListeners) {
            if (listener instanceof CompositeSearchAdRepository) {
                return true;
            }
        }
        return false;
    }

    public boolean hasExtendedQuerySpec() {
        return searchQuerySpec != null;
    }

    @Override
    public void undoDelayedDeletions() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAdsAfterDelay(List<Ad> ads, long delay) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateAd(Ad updatedAd) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addAd(Ad adToAdd) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAllAds(){
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAd(Ad adToDelete) {
        // Only an ad present in the cache changes anything; its removal also decrements the total,
        // notifies listeners and marks the cache stale.
        if (adToDelete == null) {
            return;
        }
        if (mAdCache.contains(adToDelete)) {
            mAdCache.remove(adToDelete);
            decrementAdCount();
            notifyAdRemoved(adToDelete);
            markCacheStale();
        }
    }

    @Override
    protected RunnableTask createDeleteTask(Ad adToDelete, int timerDuration, DeleteAdRequest deleteAdRequest) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RunnableTask createAddTask(Ad adToAdd) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void clearCache() {
        // The base cache is cleared first, then the paging, dedupe and top-ad state describing it;
        // keeping seenAdIds would make a fresh first page look entirely duplicate.
        super.clearCache();
        resetState();
    }

    private void resetState() {
        mCurrentPage = 0;
        mLastUpdateTime = 0;
        missingAdCount = 0;
        organicAdCount = 0;
        topAdPositions.clear();
        seenAdIds.clear();
    }

    void notifyResultsListener() {
        // Skipped while the cache is empty; otherwise the whole cache goes out with the current
        // page number.
        if (resultsListener !=null &&  mAdCache.size() > 0) {
            resultsListener.insertAds(mAdCache, searchParameters, mCurrentPage);
        }
    }

    @Override
    protected void notifyPageView() {
        // Backfills the website remembered from an earlier page when the last page lacks one.
        if (mLastPageOfAdsLoaded != null && TextUtils.isEmpty(mLastPageOfAdsLoaded.getSelfPublicWebsite()) && !TextUtils.isEmpty(selfPublicWebsite)) {
            mLastPageOfAdsLoaded.setSelfPublicWebsite(selfPublicWebsite);
        }
        super.notifyPageView();
    }

    protected void recountOrganicAds()
    {
        int count = 0;
        for(Ad ad : mAdCache){
            if(ad.isOrganicAd()){
                count++;
            }
        }
        organicAdCount = count;
    }

    public boolean isEligibleForLocationRedirect() {
        // Eligible when results are few (at or under the configured threshold) or an extended spec
        // came back, some searched location has a parent, and this is not already an extended
        // search.
        return (getTotalSize() <= config.getLocationRedirectResultThreshold() || searchQuerySpec != null)
                && hasParentLocation()
                && !isExtendedSearch();
    }

    /**
     * Saved searches with a keyword never ask for exact matching in buildRequestParams.
     */
    private boolean isSavedSearchWithKeyword(SearchParameters params) {
        return (params.getSearchOrigin() == SearchOrigin.SAVED_SEARCH && !TextUtils.isEmpty(params.getKeyword()));
    }

    /**
     * Keeps a copy of the given page as the last page loaded and notifies the page view,
     * unless a location redirect may still follow.
     *
     * @param adList - the page of ads just received
     */
    private void storeLastPageOfAds(AdList adList) {
        mLastPageOfAdsLoaded = adList.copy();
        // The page view is held back while a redirect may still replace this search, unless a
        // composite repository is listening.
        if (!isEligibleForLocationRedirect() || hasTaskListener()) {
            notifyPageView();
        }
    }

    private void setAdSlots(List<TreebayAdSlot> slots) {
        adSlots = slots;
    }

    private void notifyAdsListeners(List<Ad> ads) {
        for (AdsListener listener: adsListeners) {
            listener.onAdsLoaded(ads);
        }
    }

    private void notifyAdSlotListeners(List<TreebayAdSlot> slots) {
        for (AdSlotListener listener: adSlotListeners) {
            listener.onAdSlots(slots);
        }
    }

    /**
     * Method to replace the ads in the cache with a refreshed set.
     */
    protected void replaceAdCache(List<Ad> newAdList) {
        // A null or empty list leaves the existing cache untouched rather than clearing it.
        if (newAdList == null || newAdList.size() == 0) {
            return;
        }
        mAdCache.clear();
        mAdCache.addAll(newAdList);
    }

    protected void recordTopAdPositions(List<Ad> adList) {
        int adsDelivered = adList.size();
        for (int index = 0; index < adsDelivered; index++) {
            if (adList.get(index).isTopAd()) {
                // Positions are offset by getCurrentSize() before the page enters the cache, so
                // this must run first: with 20 already counted, a top ad at index 2 is recorded as
                // 22.
                topAdPositions.add(getCurrentSize() + index);
            }
        }
    }

    public int getOrganicAdCount()
    {
        // Zero doubles as not yet counted, so a cache with no organic ads is rescanned on every
        // call.
        if (organicAdCount == 0)
            recountOrganicAds();
        return organicAdCount;
    }

    public boolean hasParentLocation() {
        for (String locationId : getLocationIds()) {
            // True as soon as any searched location has a parent in LocationCache; an empty id
            // list yields false.
            if (LocationCache.getInstance().getLocationById(locationId).getParent() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the ExtendedSearchQuerySpec.  May be null.
     *
     * @return ExtendedSearchQuerySpec
     */
    public ExtendedSearchQuerySpec getExtendedSearchQuerySpec() {
        return searchQuerySpec;
    }

    protected void removeDuplicateAds(AdList ads) {
        if (ads == null || ads.getAdList() == null || ads.getAdList().size() <= 0) {
            return;
        }
        // Starts at the number received and loses one per removed duplicate and per kept top ad,
        // leaving the new organic ads.
        int duplicateAdCount = ads.getAdList().size();

        for (Iterator<Ad> i = ads.getAdList().iterator(); i.hasNext(); ) {
            Ad ad = i.next();
            // CAS ads are kept even when their id repeats; every kept ad's id is remembered for
            // later pages.
            if (!ad.isCASAd() && seenAdIds.contains(ad.getId())) {
                AppLog.debug(LOG_TAG, "Removing dup ad " + ad + " which was a top ad " + ad.isTopAd());
                i.remove();
            } else {
                seenAdIds.add(ad.getId());
                if (!ad.isTopAd()) {
                    continue; //only removed duplicates and top ads are subtracted from the delivered count
                }
            }
            duplicateAdCount--;

        }
        // For example, page size 20 with 20 received, 2 duplicates and 1 top ad leaves 17, adding
        // 3 to missingAdCount.
        missingAdCount += mPageSize - duplicateAdCount;
        AppLog.debug(LOG_TAG, "Organic ads delivered: " + duplicateAdCount + " new missing ad count: " + missingAdCount);
    }

    void onSearchResults(AdList ads) {
        // Results arriving through SearchRepositoryManager.updateRepositories bypass
        // SearchCallback, so the spec and update time are set here.
        searchQuerySpec = ads.getExtendedSearchQuerySpec();
        mLastUpdateTime = System.currentTimeMillis();
        cacheAndNotifyListeners(ads);
    }

    public void setNotifyOnDelivery(boolean notifyOnDelivery) {
        this.notifyOnDelivery = notifyOnDelivery;
    }

    protected void updateOrganicAdCount(List<Ad> ads) {
        // Replaces rather than adds to the count, scanning only the given list.
        organicAdCount = 0;
        for (Ad ad : ads) {
            if (ad.isOrganicAd()) {
                organicAdCount++;
            }
        }
    }


    @Override
    public void cacheAndNotifyListeners(AdList adListRec) {
        if (adListRec != null) {
            // Top positions are recorded before the page enters the cache because they are offset
            // by the current size, and dedupe runs before the page is counted or stored.
            conditionallyResetTheCache(adListRec);
            removeDuplicateAds(adListRec);
            // An empty website keeps the one from an earlier page, while the correlation id is
            // always replaced.
            if (!TextUtils.isEmpty(adListRec.getSelfPublicWebsite())) {
                selfPublicWebsite = adListRec.getSelfPublicWebsite();
            }
            correlationId = adListRec.getCorrelationId();
            cacheAdSlots(adListRec);
            AppLog.debug(LOG_TAG, "sending " + adListRec.getAdList().size() + " ads to UI");
            // The total comes from the server before blacklisted ads are removed from the page.
            mTotalAds = adListRec.getTotalAds();
            removeBlackListedAds(adListRec);
            updateRecommendationId(adListRec);
            recordTopAdPositions(adListRec.getAdList());

            storeLastPageOfAds(adListRec);
            List<Ad> adsToDeliver = adListRec.getAdList();
            // With ads already cached, each new ad is placed by its index within this page and
            // progress is stopped; otherwise the page becomes the cache and a full list delivery
            // follows.
            if (mAdCache.size() > 0) {
                for (Ad ad : adsToDeliver) {
                    if(ad.isOrganicAd()){
                        organicAdCount++;
                    }
                    positionAdInTheCache(adsToDeliver.indexOf(ad), ad);
                }
                updateProgress(false);
            } else {
                mAdCache.addAll(adsToDeliver);
                recountOrganicAds();
                deliverAdsList(true);
            }
            notifyAdsListeners(adsToDeliver);
        }
        // Runs for a null page too.
        cleanUpAfterSuccessOrFailure();
    }

    protected void dispatchAds(List<Ad> recAds, int pageNum) {
        // Delivers to the registered AdSelector; dispatchAdsTo ignores a null selector.
        dispatchAdsTo(resultsListener, recAds, pageNum);
    }

    protected void dispatchAdsTo(AdSelector selector, List<Ad> recAds, int pageNum) {
        if (selector != null) {
            selector.insertAds(recAds, searchParameters, pageNum);
        }
    }

    protected List<Ad> filterOrganicAds(List<Ad> ads) {
        List<Ad> filtered = new ArrayList<Ad>();

        for (Ad ad : ads) {
            // Null entries are skipped.
            if (ad != null && ad.isOrganicAd()) {
                filtered.add(ad);
            }
        }
        return filtered;
    }

    protected List<Ad> insertAd(Ad ad, int position, boolean doNotify) {

        // The single ad is first offered to the results listener with position passed as the page
        // argument, then appended unless already cached and not allowed to duplicate; listeners
        // get the new last index.
        List<Ad> adsToDeliver = new ArrayList<>();
        adsToDeliver.add(ad);
        dispatchAds(adsToDeliver, position);

        for(Ad adToInsert : adsToDeliver){

            if (!mAdCache.contains(adToInsert) || adToInsert.allowAdDuplication()) {
                mAdCache.add(adToInsert);

                if (doNotify) {
                    notifyAdAdded(mAdCache.size() - 1, adToInsert);
                }
            }
        }
        return adsToDeliver;
    }

    public String getSearchCategoryId() {
        return searchParameters.getCategoryId();
    }

    public void setSuppressRedirect(boolean suppressRedirect) {
        this.suppressRedirect = suppressRedirect;
    }

    public interface SearchListener {
        /**
         * previousSearchParameters is this repository's parameters and searchParameters the
         * redirect target, as notifySearchListeners sends them.
         */
        void onSearch(SearchParameters previousSearchParameters, SearchParameters searchParameters, AdList adList);
    }

    public interface AdSlotListener {
        void onAdSlots(List<TreebayAdSlot> slots);
    }

    public interface AdsListener {
        void onAdsLoaded(List<Ad> adList);
    }

    /**
     * Hash sets: adding a listener twice registers it once, and notification order is unspecified.
     */
    private Set<SearchListener> searchListeners = new HashSet<>();
    private Set<AdSlotListener> adSlotListeners = new HashSet<>();
    private Set<AdsListener> adsListeners = new HashSet<>();
    private List<TreebayAdSlot> adSlots;
    private AppConfig config;

    protected Map<String, String> buildRequestParams(SearchParameters parameters) {
        Map<String, String> params = parameters.getMapForRequest(LocationCache.getInstance());
        if (config.isSearchRedirectEnabled()) {
            // Exact matching is the inverse of allowing redirects, so allowSearchRedirect true
            // sends false, except saved searches with a keyword, which always send false.
            params.put("searchOptionsExactMatch", isSavedSearchWithKeyword(parameters)
                    ? "false" : String.valueOf(!parameters.isAllowSearchRedirect()));
        }
        return params;
    }

    protected boolean shouldSaveSearchHistory() {
        return true;
    }

    protected void notifySearchListeners(SearchParameters searchParams, AdList adList) {
        for (SearchListener listener : searchListeners) {
            listener.onSearch(searchParameters, searchParams, adList);
        }
    }

    protected void cacheAdSlots(AdList adList) {
        // Ad slots come only from the first page, since onSuccess sets mCurrentPage before
        // caching.
        if (mCurrentPage == 0) {
            setAdSlots(adList.getAdSlots());
            notifyAdSlotListeners(adList.getAdSlots());
        }
    }

    public void addSearchListener(SearchListener searchListener) {
        searchListeners.add(searchListener);
    }

    public void addAdSlotListener(AdSlotListener adSlotListener) {
        adSlotListeners.add(adSlotListener);
    }

    public void addAdsListener(AdsListener adsListener) {
        adsListeners.add(adsListener);
    }

    public void removeSearchListener(SearchListener searchListener) {
        searchListeners.remove(searchListener);
    }

    public void removeAdSlotListener(AdSlotListener adSlotListener) {
        adSlotListeners.remove(adSlotListener);
    }

    public void removeAdsListener(AdsListener adsListener) {
        adsListeners.remove(adsListener);
    }

    /**
     * One callback per requested page; the correlation id is read from the response header and
     * stamped on the list and all its ads.
     */
    public class SearchCallback extends ApiCallback<AdList> {
        int pageNum;
        String correlationId;

        public SearchCallback(int pageNum) {
            this.pageNum = pageNum;
        }

        @Override
        public void onResponse(Call<AdList> call, Response<AdList> response) {
            // Read before delegating so the field is already set when the base class processes the
            // response.
            correlationId = response.headers().get("X-EBay-CAPI-Request-Correlation-Id");

            super.onResponse(call, response);
        }

        private boolean isShortPage(AdList results, int totalCount){
            // Short means at most five ads left but a larger count given; for example 4 ads
            // against 20 is short, 4 against 4 is not.
            return  results.getAdList().size()<=5
                    && totalCount > results.getAdList().size();
        }

        @Override
        public void onSuccess(AdList adListRec) {
            // Set first because cacheAdSlots and the load-more check both read mCurrentPage.
            mCurrentPage = pageNum;
            adListRec.setCorrelationIdOnSelfAndAllAds(correlationId);
            searchQuerySpec = adListRec.getExtendedSearchQuerySpec();
            SearchParameters newParams = searchParameters;
            // Taken before cacheAndNotifyListeners filters the page, for the short-page check.
            int totalPageCount = adListRec.getAdList().size();

            AppLog.debug(LOG_TAG, "got data for page " + pageNum);
            // The response's search options are mapped onto the parameters; a redirected,
            // non-redirectable result that differs from the current search goes to SearchListeners
            // instead of this cache, and its parameters key the saved spec.
            if (config.isSearchRedirectEnabled() && searchParameters.isAllowSearchRedirect()) {
                AdSearchOptionsMapper mapper = new AdSearchOptionsMapper();
                SearchParameters builderParams = mapper.updateSearchParameters(searchParameters, adListRec.getAdSearchOptions());
                SearchParameters redirectParams = new SearchParametersFactory.Builder(builderParams)
                        .setAllowSearchRedirect(false)
                        .setRedirectedSearch(true).build();
                if (redirectParams.equals(searchParameters) || suppressRedirect) {
                    cacheAndNotifyListeners(adListRec);
                } else {
                    notifySearchListeners(redirectParams, adListRec);
                    newParams = redirectParams;
                }
            } else {
                cacheAndNotifyListeners(adListRec);
            }

            if (searchQuerySpec != null && shouldSaveSearchHistory()) {
                new SearchRepositoryManager().createAndCacheSpecState(newParams, searchQuerySpec);
            }

            mLastUpdateTime = System.currentTimeMillis();

            // A page left short after filtering triggers the next page at once, still bounded by
            // mMaxPage.
            if (canLoadMore() && isShortPage(adListRec, totalPageCount) && mCurrentPage < mMaxPage) {//then keep loading
                AppLog.debug(LOG_TAG, "returned less than 5 items but more available.  Initiating new request");
                getAds(false, true);
            }
            // Releases the queue for the next task; onFail does the same after reporting the
            // error.
            mRepositoryTaskQueue.runNext();
        }

        @Override
        public void onFail(ApiError error) {
            onNetworkErrorWhileRetrievingAds(error);
            mRepositoryTaskQueue.runNext();
        }


    }

    /**
     * Equality ignores the wrapped runnable, so two tasks for the same page and size are equal;
     * hashCode agrees, e.g. page 2 and size 20 give 82.
     */
    public class SearchTask extends RunnableTask {
        private int pageNumber;
        private int pageSize;

        public SearchTask(int pageNumber, int pageSize, Runnable runnable) {
            super(runnable);
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
        }
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof SearchTask))
                return false;
            SearchTask that = (SearchTask) o;
            return pageNumber == that.pageNumber && pageSize == that.pageSize;
        }

        @Override
        public int hashCode() {
            return 31 * pageNumber + pageSize;
        }
    }

}
