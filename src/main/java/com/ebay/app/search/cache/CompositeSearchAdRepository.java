/*
 * Combines its own cached ads with ads from child search repositories into one list for one view.
 * The SearchRepositoryManager supplies one child per added SearchParameters, or a single extended
 * repository when a query spec is set. buildAdList puts the own ads first, then each child's
 * ExtendedSearchInfo header and organic ads minus any already among the own ads, and stops after
 * the first child that can still load more. getAds pages the own results, refreshes them when
 * stale, or loads the first child that is due; that child then calls back through onDeliverAdsList
 * and onAdAdded, which rebuild the list and forward new ads. missingOrganicCount counts ads
 * dropped as duplicates, so computeLoadedCount matches what is shown.
 */
package com.ebay.app.search.cache;

import android.os.Bundle;

import app.logging.AppLog;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.cache.sync.RunnableTask;
import com.ebay.app.cache.sync.TaskQueue;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ExtendedSearchInfo;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.ApiResultView;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.externalPartner.models.TreebayAdPlaceholder;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.sponsoredAd.models.SponsoredAdPlaceholder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Delivers the ads of several searches as a single list to one view, keeping a repository per search.
 */
public class CompositeSearchAdRepository extends SearchAdRepository implements AdRepository.AdRepositoryListener,
        ApiResultView {
    static final String LOG_TAG = AppLog.tagFor(CompositeSearchAdRepository.class);
    private List<SearchParameters> searchParams = new ArrayList<>();
    /**
     * Set by clearCacheIfStale and markStale, and cleared when a page result is applied; a manual
     * refresh while stale reloads the own ads instead of the children.
     */
    boolean stale = false;
    /**
     * Holds the ids of the own ads; markDuplicates fills it on first use, keying Treebay
     * placeholders by their Treebay id.
     */
    private Set<String> dedupIds = new HashSet<>();
    /**
     * Counts child ads left out as duplicates; computeLoadedCount subtracts it, and a manual
     * refresh of stale data resets it.
     */
    private int missingOrganicCount = 0;
    /**
     * Supplies the child repositories; createRepository and getExtendedRepository ask it on each
     * call rather than keeping references here.
     */
    private final SearchRepositoryManager repoFactory;

    public CompositeSearchAdRepository(SearchParameters searchParams, List<Ad> cachedAds, String publicWebsiteId) {
        this(searchParams, cachedAds, publicWebsiteId, new TaskQueue(), ApiServiceImpl.getDefaultInstance(),
                new SearchRepositoryManager());
    }

    /**
     * Build the composite ad list, inserting ExtendedSearchInfo ads as needed
     *
     * @param skipDupes When true, duplicates removed from the child lists are counted as missing organic ads.
     * @return A list of ads which should be displayed.
     */
    private List<Ad> buildAdList(boolean skipDupes) {
        // The copy leaves mAdCache unchanged while headers and child ads are appended.
        List<Ad> compositeList = new ArrayList<>(mAdCache);

        if (searchQuerySpec == null) {
            for (SearchParameters params : searchParams) {
                SearchAdRepository childRepository = createRepository(params);
                appendFrom(compositeList, childRepository, skipDupes);
                // A child that can still load more ends the list, so later children appear only
                // after earlier ones are exhausted. Example: with two children and the first still
                // pageable, the list holds the own ads and the first child's ads only.
                if (childRepository.canLoadMore()) {
                    return compositeList;
                }
            }
        } else {
            SearchAdRepository spec = getExtendedRepository();
            appendFrom(compositeList, spec, skipDupes);
        }

        return compositeList;
    }

    private List<Ad> removePlaceholders(List<Ad> adList) {
        // Iterating over a copy lets ads be removed from adList itself without a
        // ConcurrentModificationException; the passed list is changed and also returned.
        List<Ad> copy = new ArrayList<>(adList);
        for (Ad ad : copy) {
            if (ad instanceof TreebayAdPlaceholder || ad instanceof SponsoredAdPlaceholder) {
                adList.remove(ad);
            }
        }
        return adList;
    }

    private int lastIndex() {
        // Is -1 when nothing is loaded, which onAdAdded treats as having no position.
        return computeLoadedCount() - 1;
    }

    public void addSearchParameters(SearchParameters sp) {
        searchParams.add(sp);
    }

    protected SearchAdRepository createRepository(SearchParameters sp) {
        return repoFactory.getRepository(sp);
    }

    @Override
    public boolean canLoadMore() {
        // Checks the own results first, then the extended repository if a spec is set; otherwise
        // it is true as soon as any child can load more.
        if (super.canLoadMore()) {
            return true;
        }
        if (searchQuerySpec != null) {
            return getExtendedRepository().canLoadMore();
        }
        for (SearchParameters sp : searchParams) {
            SearchAdRepository repo = createRepository(sp);
            if (repo.canLoadMore()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearCacheIfStale(long maxAge) {
        super.clearCacheIfStale(maxAge);
        // Marks the data stale whether or not super cleared anything, so the next manual refresh
        // reloads the own ads.
        stale = true;
    }

    @Override
    protected RunnableTask createGetAdsTask(int offset, int limit) {
        // Past the first page the inherited paging task is used; otherwise PageFetchTask fetches
        // the page, its callback applies the result here, and the keyword is recorded through
        // StateUtils.
        if (getLocalResultsTotalSize() > mPageSize) {
            return super.createGetAdsTask(offset, limit);
        } else {
            AppLog.debug(LOG_TAG, "requesting data for page " + offset);
            new StateUtils().addEcgSearchKeyword(searchParameters.getKeyword());
            return new SearchAdRepository.SearchTask(offset, limit, new PageFetchTask(this, offset, limit));
        }
    }

    @Override
    protected void deliverAdsList(boolean skipDupes) {
        // Builds the list once and sends the same list to every listener while holding the
        // listener lock.
        List<Ad> cachedAds = buildAdList(skipDupes);
        synchronized (mAdRepositoryUpdateListeners) {
            for (AdRepository.AdRepositoryListener listener : mAdRepositoryUpdateListeners) {
                listener.onDeliverAdsList(cachedAds, skipDupes);
            }
        }
    }

    @Override
    public void destroy() {
        // Detaches from every child before the base cleanup, so the children no longer call back
        // into this repository.
        if (searchQuerySpec != null) {
            detachListeners(getExtendedRepository());
        }

        for (SearchParameters sp : searchParams) {
            detachListeners(createRepository(sp));
        }

        super.destroy();
    }

    @Override
    public void getAds(boolean isManualRefresh, boolean bypassTimeCheck) {
        // past the first page the regular paging applies
        if (getLocalResultsTotalSize() > mPageSize) {
            super.getAds(isManualRefresh, bypassTimeCheck);
            return;
        }

        boolean showingProgress = false;
        if (isManualRefresh && this.stale) {
            // A manual refresh of stale data starts counting duplicates afresh and reloads the own
            // ads as a forced refresh.
            missingOrganicCount = 0;
            super.getAds(true, bypassTimeCheck);
        } else {

            if (searchQuerySpec == null) {
                // Load only the first repository that needs loading.
                for (SearchParameters sp : searchParams) {
                    SearchAdRepository repo = createRepository(sp);
                    repo.setSuppressRedirect(true);
                    // An extended repository held for these parameters is swapped for a plain copy
                    // and destroyed, which is why the repository is fetched again on the next
                    // line.
                    migrateExtended(sp, repo);
                    repo = createRepository(sp);
                    repo.setSuppressRedirect(true);
                    // Because && binds tighter than ||, a child loads on a manual refresh, once
                    // enough time has passed, or when it can load more and the time check is
                    // bypassed. Only the first child that qualifies is loaded.
                    if (isManualRefresh || repo.enoughTimePassed() || repo.canLoadMore() && bypassTimeCheck) {
                        showingProgress = true;
                        loadRepository(isManualRefresh, bypassTimeCheck, repo);
                        break;
                    }
                }
            } else {
                SearchAdRepository repo = getExtendedRepository();
                if (isManualRefresh || repo.enoughTimePassed() || repo.canLoadMore() && bypassTimeCheck) {
                    showingProgress = true;
                    loadRepository(isManualRefresh, bypassTimeCheck, repo);
                }
            }

            if (!showingProgress) {
                // complete the pending delivery that the async call
                // would have provided
                deliverAdsList(false);
                notifyPageView();
            }
        }
    }

    @Override
    public List<Ad> getCachedAds() {
        // Rebuilds the list on every call, without counting duplicates as missing.
        return buildAdList(false);
    }

    @Override
    public int getLocalResultsCurrentSize() {
        return mAdCache.size();
    }

    @Override
    public int getLocalResultsTotalSize() {
        return mTotalAds;
    }

    @Override
    public int getTotalSize() {
        // Uses the extended repository's total when a spec is set; otherwise the last added
        // child's total, or the inherited total when there are no children.
        if (searchQuerySpec != null) {
            return getExtendedRepository().getTotalSize();
        } else {
            int count = searchParams.size();
            if (count > 0) {
                SearchAdRepository repository = createRepository(searchParams.get(count - 1));
                return repository.getTotalSize();
            }
        }
        return super.getTotalSize();
    }

    protected void detachListeners(SearchAdRepository repo) {
        // Undoes both registrations made in loadRepository.
        repo.removeAdUpdatedListener(this);
        repo.removeNetworkStatusListener(this);
    }

    @Override
    public void hideProgress() {
        updateProgress(false);
    }

    /**
     * Forwards organic ads added by a child repository, unless they are already part of the local ads; those are
     * counted as missing instead.
     */
    @Override
    public void onAdAdded(int i, Ad ad) {
        // The child's position i is ignored and the ad goes at the end of the loaded count; only
        // organic ads count, and none is placed while that count is zero.
        int index = lastIndex();
        if (ad.isOrganicAd() && index >= 0) {
            if (!dedupIds.contains(ad.getId())) {
                notifyAdAdded(index, ad);
            } else {
                // The ad duplicates an own ad, so it is counted as missing instead of shown.
                missingOrganicCount++;
            }
        }
    }

    @Override
    public void onAdRemoved(Ad ad) {
        // required because of the listener, nothing to do here
    }

    @Override
    public void onAdUpdated(Ad ad) {
        // required because of the listener, nothing to do here
    }

    @Override
    public void onCapiError(ApiError apiError) {
        notifyApiError(apiError);
    }

    @Override
    public void onDeliverAdsList(List<Ad> list, boolean isFullRefresh) {
        // Any child delivery triggers a full rebuild of the composite list, with the child's
        // refresh flag passed on as skipDupes.
        deliverAdsList(isFullRefresh);
    }

    /**
     * Obtain an extended search specific repository depending on the spec
     *
     * @return An extended search specific repository
     */
    protected ExtendedSearchAdRepository getExtendedRepository() {
        // Looked up on each call from the own parameters and the current spec.
        return repoFactory.getSpecState(searchParameters, searchQuerySpec);
    }

    @Override
    public boolean isExtendedSearch() {
        return true;
    }

    @Override
    public void showProgress() {
        updateProgress(true);
    }

    public int computeLoadedCount() {
        int total = getOrganicAdCount() - missingOrganicCount;
        // Children are counted by the same stop-at-the-first-pageable rule as buildAdList, so the
        // count matches the built list.
        if (searchQuerySpec == null) {
            for (SearchParameters sp : searchParams) {
                SearchAdRepository repo = createRepository(sp);
                // missingOrganicCount is subtracted once in total. Example: 10 own ads,
                // two children with 5 each, first child exhausted, missing 2: 10-2+5+5 = 18.
                total = total + repo.getOrganicAdCount();
                if (repo.canLoadMore()) {
                    break;
                }
            }
        } else {
            SearchAdRepository repo = getExtendedRepository();
            total = total + repo.getOrganicAdCount();
        }
        return total;
    }

    @Override
    public void triggerAnalyticsPageViewOrEvent(Bundle savedState) {
        notifyPageView(savedState);
    }

    /**
     * @return The total size minus the local results total size
     */
    public int getRemainingCount() {
        // Example: a total of 50 and 20 local results leave 30.
        return getTotalSize() - getLocalResultsTotalSize();
    }

    void markStale() {
        stale = true;
    }

    CompositeSearchAdRepository(SearchParameters searchParams,
                                List<Ad> cachedAds,
                                String publicWebsiteId,
                                TaskQueue taskQueue,
                                EbayApiService capiService,
                                SearchRepositoryManager repoFactory) {
        // Package-private so a task queue, API service and repository manager can be supplied.
        super(searchParams, taskQueue, capiService, AppConfig.getInstance());
        List<Ad> mAdCache = this.mAdCache;
        // Placeholders are removed from the caller's list itself before its ads seed mAdCache.
        removePlaceholders(cachedAds);
        mAdCache.addAll(cachedAds);
        this.selfPublicWebsite = publicWebsiteId;
        // The total starts at the number of seeded ads; getAds and createGetAdsTask switch to the
        // inherited paging only once it exceeds mPageSize.
        mTotalAds = this.mAdCache.size();
        mLastUpdateTime = System.currentTimeMillis();
        this.repoFactory = repoFactory;
    }

    public void setQuerySpec(ExtendedSearchQuerySpec querySpec) {
        searchQuerySpec = querySpec;
    }

    protected void loadRepository(boolean manualRefresh, boolean bypassTimeCheck, SearchAdRepository repo) {
        // Registering first lets the child's deliveries and added ads reach this repository;
        // destroy removes these listeners again.
        repo.addAdUpdatedListener(this);
        repo.addNetworkStatusListener(this);
        repo.getAds(manualRefresh, bypassTimeCheck);
    }

    private void migrateExtended(SearchParameters sp, SearchAdRepository repo) {
        if (repo.isExtendedSearch()) {
            repoFactory.replaceRepository(sp, new SearchAdRepository(repo));
            // The plain copy is registered with the factory, and another copy is stored through
            // SearchAdsRepository, before the extended repository is destroyed.
            new SearchAdsRepository().put(sp, new SearchAdRepository(repo));
            repo.destroy();
        }
    }

    void applyResult(AdList resultList) {
        if (resultList != null) {
            // The inherited steps reset, deduplicate and cache ad slots before the total and the
            // positions are taken from the result.
            conditionallyResetTheCache(resultList);
            removeDuplicateAds(resultList);
            cacheAdSlots(resultList);
            AppLog.debug(LOG_TAG, "sending " + resultList.getAdList().size() + " ads to UI");
            mTotalAds = resultList.getTotalAds();

            recordTopAdPositions(resultList.getAdList());

            // A non-empty cache gets each ad placed at its index within the result; an empty cache
            // takes the result as it is.
            if (mAdCache.size() > 0) {
                for (Ad ad : resultList.getAdList()) {
                    positionAdInTheCache(resultList.getAdList().indexOf(ad), ad);
                }
            } else {
                mAdCache.addAll(resultList.getAdList());
            }

            mLastUpdateTime = System.currentTimeMillis();
            stale = false;
        }

        // Runs for a null result too, so cleanup happens after both success and failure.
        cleanUpAfterSuccessOrFailure();
    }

    private void appendFrom(List<Ad> outList, SearchAdRepository repo, boolean skipDupes) {
        // Duplicates are dropped first, and then only organic ads are kept.
        List<Ad> ads = repo.getCachedAds();
        ads = markDuplicates(ads, skipDupes);
        ads = filterOrganicAds(ads);
        if (!ads.isEmpty()) {
            // The header carries the larger of the child's ad count and the remaining count, plus
            // the local total. Example: 30 remaining and 12 child ads give 30.
            outList.add(new ExtendedSearchInfo(Math.max(ads.size(), getRemainingCount()), getLocalResultsTotalSize()));
        }
        for (Ad ad : ads) {
            outList.add(ad);
        }
    }

    private List<Ad> markDuplicates(List<Ad> ads, boolean dontCountMissing) {
        int lastSize = ads.size();

        // The id set is filled from mAdCache only while it is empty, so it is built once and own
        // ads added later are not included.
        if (dedupIds.size() == 0) {
            this.dedupIds = new HashSet<>();

            for (Ad ad : mAdCache) {
                String id = ad instanceof TreebayAdPlaceholder ? ((TreebayAdPlaceholder) ad).getTreebayId() : ad.getId();
                dedupIds.add(id);
            }
        }

        if (ads.size() > 0) {
            int size = ads.size();
            Iterator<Ad> itr = ads.iterator();
            while (itr.hasNext()) {
                Ad ad = itr.next();
                String id = ad instanceof TreebayAdPlaceholder ? ((TreebayAdPlaceholder) ad).getTreebayId() : ad.getId();

                // CAS ads are never removed as duplicates.
                if (!ad.isCASAd() && dedupIds.contains(id)) {
                    AppLog.debug(LOG_TAG, "Removing dup ad " + ad + " which was a local ad");
                    itr.remove();
                    size--;
                }
            }

            // Example: 10 child ads with 3 matching own ids leave 7, and when the flag is true, 3
            // is added to missingOrganicCount.
            if (dontCountMissing) {
                missingOrganicCount = missingOrganicCount + (lastSize - size);
            }

            AppLog.debug(LOG_TAG, "Organic ads delivered: " + size + " new missing adcount: " + missingOrganicCount);
        }

        return ads;
    }

    @Override
    public boolean isEligibleForLocationRedirect() {
        return false;
    }

    @Override
    protected boolean shouldSaveSearchHistory() {
        return false;
    }
}
