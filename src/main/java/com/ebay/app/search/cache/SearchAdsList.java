/*
 * A search-results repository that wraps another SearchAdRepository, the delegate, and
 * re-publishes the delegate's events with extra ads mixed in. The constructor registers this
 * object for five kinds of delegate events, and destroy removes the same registrations. Query
 * details and paging are forwarded to the delegate. When the delegate delivers a page,
 * onDeliverAdsList counts the organic ads and dispatches them, then inserts save-search nudges. On
 * the last page it also inserts page-based text ads at remembered positions, then replaces the ad
 * cache and delivers it. The results listener set by setExpanded supplies the inserted ads, and
 * onAdSlots starts the Treebay search.
 */
package com.ebay.app.search.cache;

import android.os.Bundle;

import com.ebay.app.abTesting.AfsPageBasedAbTest;
import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.adapters.adlist.SaveSearchNudgeInserter;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.adTabs.TreebayAdSlot;
import com.ebay.app.common.networking.ApiResultView;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.externalPartner.TreebayAdManager;
import com.ebay.app.externalPartner.repositories.TreebayRepository;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.savedSearch.cache.SavedSearchNotifier;
import com.ebay.app.sponsoredfeed.BaseAdInserter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchAdsList extends SearchAdRepository implements AdRepository.AdRepositoryListener, ApiResultView, SearchAdRepository.AdsListener, SearchAdRepository.SearchListener, SearchAdRepository.AdSlotListener {
    /**
     * The first slot from the latest non-empty onAdSlots call; its search and item URLs configure
     * TreebayRepository.
     */
    private TreebayAdSlot treebayAdSlot;
    private AfsPageBasedAbTest abTest;
    /**
     * Indices in mAdCache of ads whose provider is NEW_SRP_TEXT_AD_PAGE_BASED;
     * refreshTextAdPositions rebuilds it before the last page is assembled.
     */
    private Set<Integer> textAdPositions;
    private SearchAdRepository delegate;
    private boolean expanded;
    /**
     * Inserts save-search nudges into ad lists in place; decorateAds and addAds use it.
     */
    private SaveSearchNudgeInserter adInserter;

    /**
     * Obtains the delegate from a new SearchRepositoryManager for these parameters.
     */
    public SearchAdsList(SearchParameters searchParameters) {
        this(searchParameters, new SearchRepositoryManager().getRepository(searchParameters), SavedSearchNotifier.getInstance());
    }

    public SearchAdsList(SearchParameters searchParameters, SearchAdRepository delegate) {
        this(searchParameters, delegate, SavedSearchNotifier.getInstance());
    }

    /**
     * Registers this object with the delegate for ad updates, searches, network status, ad slots
     * and ad loads; destroy must be called to remove these registrations.
     */
    public SearchAdsList(SearchParameters searchParameters, SearchAdRepository delegate, SavedSearchNotifier notifier) {
        super(searchParameters);
        this.textAdPositions = new HashSet<>();
        this.abTest = new AfsPageBasedAbTest();
        this.adInserter = new SaveSearchNudgeInserter();
        this.delegate = delegate;
        this.delegate.addAdUpdatedListener(this);
        this.delegate.addSearchListener(this);
        this.delegate.addNetworkStatusListener(this);
        this.delegate.addAdSlotListener(this);
        this.delegate.addAdsListener(this);
    }

    @Override
    public String getKeyword() {
        return this.delegate.getKeyword();
    }

    /**
     * Reads the "adList" parcelable from the bundle. It recounts and dispatches ads only when that
     * page exists and holds no Treebay ad, and it uses the organic count as the offset. The page
     * view is reported in every case, including when the key is missing.
     */
    @Override
    public void triggerAnalyticsPageViewOrEvent(Bundle intentParams) {
        this.mLastPageOfAdsLoaded = (AdList) intentParams.getParcelable("adList");
        if (!(this.mLastPageOfAdsLoaded == null || containsTreebayAd(this.mLastPageOfAdsLoaded.getAdList()))) {
            recountOrganicAds();
            dispatchAds(this.mLastPageOfAdsLoaded.getAdList(), getOrganicAdCount());
        }
        notifyPageView();
    }

    /**
     * Changes the given list in place; nudges may be added to it.
     */
    private void decorateAds(List<Ad> ads, int offset) {
        this.adInserter.insertSaveSearchNudges(ads, offset);
    }

    @Override
    public String getSearchCategoryId() {
        return this.delegate.getSearchCategoryId();
    }

    @Override
    public List<String> getLocationIds() {
        return this.delegate.getLocationIds();
    }

    @Override
    public boolean canLoadMore() {
        return this.delegate.canLoadMore();
    }

    @Override
    public void setNotifyOnDelivery(boolean notifyOnDelivery) {
        super.setNotifyOnDelivery(notifyOnDelivery);
        this.delegate.setNotifyOnDelivery(notifyOnDelivery);
    }

    @Override
    public void destroy() {
        if (this.delegate != null) {
            this.delegate.removeAdUpdatedListener(this);
            this.delegate.removeSearchListener(this);
            this.delegate.removeNetworkStatusListener(this);
            this.delegate.removeAdSlotListener(this);
            this.delegate.removeAdsListener(this);
        }
        super.destroy();
    }

    /**
     * Acts only when the organic count has reached the delegate's total, and only when a results
     * listener exists. For example, with a total of 42, an organic count of 42 selects a bottom ad
     * and a count of 20 does nothing. A notification is sent, at the last index of mAdCache, only
     * when shouldNotify is true and an ad was returned.
     */
    private void addBottomAd(boolean shouldNotify) {
        if (!(getOrganicAdCount() < this.delegate.getTotalSize()) && this.resultsListener != null) {
            Ad newAd = this.resultsListener.selectAd(this.mAdCache, AdInterface.AdProvider.NEW_SRP_BOTTOM_AD);
            if (shouldNotify && newAd != null) {
                notifyAdAdded(this.mAdCache.size() - 1, newAd);
            }
        }
    }

    /**
     * Asks the listener for the ad at index result.size(), just past the loaded list, and appends
     * it to the end of mAdCache.
     */
    private void appendAd(List<Ad> result) {
        if (this.resultsListener != null) {
            Ad ad = this.resultsListener.getAd(result.size());
            if (ad != null) {
                this.mAdCache.add(ad);
                notifyAdAdded(this.mAdCache.size() - 1, ad);
            }
        }
    }

    /**
     * A linear scan that returns false for an empty list.
     */
    private boolean containsTreebayAd(List<Ad> ads) {
        for (Ad ad : ads) {
            if (ad.isTreebayAd()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inserts listener-supplied ads into result at each remembered position below the list's
     * original size. For example, with 10 results and positions {3, 12}, only 3 is used and the
     * list grows to 11. Positions come from a HashSet, so when several apply, the insert order is
     * unspecified and each insert shifts the later indices.
     */
    private void insertTreebayAds(List<Ad> result) {
        int resultCount = result.size();
        if (this.abTest.isEnabled() && !this.textAdPositions.isEmpty() && this.resultsListener != null) {
            for (Integer position : this.textAdPositions) {
                if (position.intValue() < resultCount) {
                    Ad ad = this.resultsListener.getAd(position.intValue());
                    if (ad != null) {
                        result.add(position.intValue(), ad);
                    }
                }
            }
        }
    }

    /**
     * The set is always cleared but is refilled only while the A/B test is enabled, so with the
     * test off insertTreebayAds inserts nothing.
     */
    private void refreshTextAdPositions() {
        this.textAdPositions.clear();
        if (this.abTest.isEnabled()) {
            for (int i = 0; i < this.mAdCache.size(); i++) {
                if (this.mAdCache.get(i).getAdProvider() == AdInterface.AdProvider.NEW_SRP_TEXT_AD_PAGE_BASED) {
                    this.textAdPositions.add(i);
                }
            }
        }
    }

    /**
     * Wraps one ad in a list and lets decorateAds add nudges at the offset. It then appends and
     * announces each ad that mAdCache does not already contain, by equals. The returned list
     * includes ads that were already cached.
     */
    protected List<Ad> addAds(Ad sponsoredAd, int offset) {
        List<Ad> ads = new ArrayList<>();
        ads.add(sponsoredAd);
        decorateAds(ads, offset);
        for (Ad ad : ads) {
            if (!this.mAdCache.contains(ad)) {
                this.mAdCache.add(ad);
                notifyAdAdded(this.mAdCache.size() - 1, ad);
            }
        }
        return ads;
    }

    @Override
    public void getAds(boolean startFromBeginning, boolean cacheAds) {
        this.delegate.getAds(startFromBeginning, cacheAds);
    }

    /**
     * Returns a copy, so callers cannot change mAdCache through it.
     */
    @Override
    public List<Ad> getCachedAds() {
        return new ArrayList<>(this.mAdCache);
    }

    @Override
    public int getCurrentPage() {
        return this.delegate.getCurrentPage();
    }

    /**
     * Counts the cached ads, which include nudges and inserted ads, not just the delegate's
     * results.
     */
    @Override
    public int getCurrentSize() {
        return getCachedAds().size();
    }

    @Override
    public int getTotalSize() {
        return this.delegate.getTotalSize();
    }

    /**
     * Maps the ApiResultView progress callbacks onto updateProgress.
     */
    @Override
    public void showProgress() {
        updateProgress(true);
    }

    @Override
    public void hideProgress() {
        updateProgress(false);
    }

    @Override
    public boolean isExtendedSearch() {
        return this.delegate.isExtendedSearch();
    }

    @Override
    public boolean isRedirectedSearch() {
        return this.delegate.isRedirectedSearch();
    }

    @Override
    public boolean hasExtendedQuerySpec() {
        return this.delegate.hasExtendedQuerySpec();
    }

    /**
     * Equal only for the exact same class, when both mAdCache and delegate are equal, with null
     * matching null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SearchAdsList that = (SearchAdsList) o;
        if (this.mAdCache == null) {
            if (that.mAdCache != null) {
                return false;
            }
        } else if (!this.mAdCache.equals(that.mAdCache)) {
            return false;
        }
        if (this.delegate == null) {
            if (that.delegate != null) {
                return false;
            }
        } else if (!this.delegate.equals(that.delegate)) {
            return false;
        }
        if (this.delegate == null) {
            if (that.delegate != null) {
                return false;
            }
        } else if (!this.delegate.equals(that.delegate)) {
            return false;
        }
        if (this.delegate == null) {
            if (that.delegate != null) {
                return false;
            }
            return true;
        } else if (this.delegate.equals(that.delegate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With cache hash c and delegate hash d, the result is ((c*31 + d)*31 + d)*31 + d, where null
     * counts as 0. For example, c=1 and d=2 give 31777. It uses the same fields as equals.
     */
    @Override
    public int hashCode() {
        int hashCode;
        int delegateHash;
        int i = 0;
        if (this.mAdCache != null) {
            hashCode = this.mAdCache.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = hashCode * 31;
        if (this.delegate != null) {
            delegateHash = this.delegate.hashCode();
        } else {
            delegateHash = 0;
        }
        hashCode = (hashCode + delegateHash) * 31;
        if (this.delegate != null) {
            delegateHash = this.delegate.hashCode();
        } else {
            delegateHash = 0;
        }
        hashCode = (hashCode + delegateHash) * 31;
        if (this.delegate != null) {
            i = this.delegate.hashCode();
        }
        return hashCode + i;
    }

    /**
     * The organic count is taken from the raw delegate list before any ads are added to it.
     * refreshTextAdPositions reads the previous mAdCache, so it must run before replaceAdCache
     * overwrites that cache.
     */
    @Override
    public void onDeliverAdsList(List<Ad> result, boolean canLoadMore) {
        updateOrganicAdCount(result);
        // Treebay numbering restarts at 0, as for the page-view copy.
        if (TreebayAdManager.getInstance().isActive()) {
            TreebayAdManager.getInstance().activate();
        }
        // dispatchAds sees the list before nudges or text ads are inserted into it.
        dispatchAds(result, 0);
        decorateAds(result, 0);
        // Text-ad positions are applied only on the last page.
        if (!canLoadMore) {
            refreshTextAdPositions();
            insertTreebayAds(result);
        }
        replaceAdCache(result);
        // Not notified on its own, because deliverAdsList hands over the whole cache, bottom ad
        // included, on the next line.
        addBottomAd(false);
        deliverAdsList(canLoadMore, this.mAdCache);
    }

    @Override
    public void onSearch(SearchParameters previousSearchParams, SearchParameters newSearchParams, AdList result) {
        notifySearchListeners(newSearchParams, result);
    }

    @Override
    public void onAdUpdated(Ad ad) {
        notifyAdUpdated(ad);
    }

    @Override
    public boolean isEligibleForLocationRedirect() {
        return this.delegate.isEligibleForLocationRedirect();
    }

    /**
     * Affects only CompositeSearchAdRepository delegates; for any other delegate this does
     * nothing.
     */
    public void markDelegateStale() {
        if (this.delegate instanceof CompositeSearchAdRepository) {
            ((CompositeSearchAdRepository) this.delegate).markStale();
        }
    }

    /**
     * Passing false clears the results listener, which turns off appendAd, addBottomAd and
     * insertTreebayAds because each of them requires one.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            setResultsListener(new BaseAdInserter(false));
            return;
        }
        setResultsListener(null);
    }

    /**
     * Does nothing unless TreebayAdManager is available. A null or empty slot list resets the
     * repository and stops. Otherwise only the first slot is used: the repository is reset if the
     * search changed, the manager is activated and the results listener notified, and then the
     * search starts and the item URL template is set.
     */
    @Override
    public void onAdSlots(List<TreebayAdSlot> treebayAdSlots) {
        TreebayAdManager tbm = TreebayAdManager.getInstance();
        if (tbm.isAvailable()) {
            tbm.reset();
            TreebayRepository treebay = TreebayRepository.getInstance();
            if (treebayAdSlots == null || treebayAdSlots.isEmpty()) {
                treebay.reset();
                return;
            }
            this.treebayAdSlot = treebayAdSlots.get(0);
            treebay.resetIfSearchChanged(this.treebayAdSlot.getSearchUrl());
            tbm.activate();
            notifyResultsListener();
            treebay.search(this.treebayAdSlot.getSearchUrl());
            treebay.setItemUrlTemplate(this.treebayAdSlot.getItemUrl());
        }
    }

    @Override
    public ExtendedSearchQuerySpec getExtendedSearchQuerySpec() {
        return this.delegate.getExtendedSearchQuerySpec();
    }

    @Override
    public void onAdRemoved(Ad removedAd) {
        notifyAdRemoved(removedAd);
    }

    /**
     * Ignores the delegate's position and uses the recounted organic count as the offset. It
     * inserts the ad, tries a notified bottom ad, and then runs addAds, which appends the ad and
     * its nudges only when they are not already in mAdCache.
     */
    @Override
    public void onAdAdded(int position, Ad addedAd) {
        recountOrganicAds();
        int offset = getOrganicAdCount();
        insertAd(addedAd, offset, true);
        addBottomAd(true);
        addAds(addedAd, offset);
    }

    /**
     * Each page loaded by the delegate may gain one listener-supplied ad at the end of the cache.
     */
    @Override
    public void onAdsLoaded(List<Ad> result) {
        appendAd(result);
    }

    @Override
    public void onCapiError(ApiError error) {
        notifyApiError(error);
    }

    @Override
    public String getCorrelationId() {
        return this.delegate.getCorrelationId();
    }
}
