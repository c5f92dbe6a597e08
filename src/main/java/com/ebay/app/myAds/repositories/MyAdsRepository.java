/*
 * Keeps the logged-in user's own ads in the inherited cache and drives their loading, posting,
 * status changes and deletion. A fetch runs through FetchAdsTask and RefreshAdsCallback, then
 * through a stats request handled by CacheAdsCallback, and ends in cacheAndNotifyListeners, which
 * first merges in ads still waiting to be posted. Status changes and deletes change the cache and
 * notify listeners at once, then queue a job whose request runs on the executor, undoes the change
 * on failure and advances the task queue. A login change resets the cache, and event bus posts
 * about post outcomes and ad details keep it up to date.
 */
package com.ebay.app.myAds.repositories;

import android.text.TextUtils;

import app.logging.AppLog;
import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.cache.sync.RunnableTask;
import com.ebay.app.cache.sync.TaskQueue;
import com.ebay.app.common.adDetails.events.AdApiResult;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.repositories.PurchasableItemRepository;
import com.ebay.app.postAd.transmission.PostAdOutcome;
import com.ebay.app.postAd.transmission.PostAdService;
import com.ebay.app.postAd.transmission.PostAdStorage;
import com.ebay.app.deletead.model.DeleteAdRequest;
import com.ebay.app.userAccount.UserAccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MyAdsRepository extends AdRepository implements UserAccountManager.LoginStateListener {
    private static final String logTag;
    private static MyAdsRepository instance;
    private static final Object lock = new Object();
    private AnalyticsBuilder analytics;
    final EbayApiService adService;
    /**
     * Counts the deleted ads filtered out of fetched pages since the last forced refresh or
     * destroy; haveLoadedResultsForAllPages adds it to the cache size so that filtered ads still
     * count as loaded.
     */
    private int deletedCount;
    private Ad editingAd;
    /**
     * Runs the delete and status requests; the no-argument constructor gives it a single thread,
     * so those requests run one at a time there.
     */
    final Executor executor;
    private final PostAdService.PostAdLauncher postAdNotifier;
    /**
     * Supplies the ads still waiting to be posted, which mergePendingAds puts into every fetched
     * list.
     */
    private final PostAdStorage transmissionQueue;
    final UserAccountManager userAccount;

    static {
        logTag = AppLog.tagFor(MyAdsRepository.class);
    }

    public static MyAdsRepository getInstance() {
        MyAdsRepository myAdsRepository;
        synchronized (lock) {
            if (instance == null) {
                instance = new MyAdsRepository();
            }
            myAdsRepository = instance;
        }
        return myAdsRepository;
    }

    private MyAdsRepository() {
        this(ApiServiceImpl.getInstance(), new TaskQueue(), UserAccountManager.getInstance(), Executors.newSingleThreadExecutor(), new PostAdService.PostAdLauncher(), PostAdStorage.getInstance());
    }

    /**
     * Takes each collaborator as a parameter, so callers can supply their own services, queue and
     * executor.
     */
    protected MyAdsRepository(EbayApiService apiService, TaskQueue taskQueue, UserAccountManager userAccountManager, Executor executor, PostAdService.PostAdLauncher postAdLauncher, PostAdStorage postAdStorage) {
        super(taskQueue);
        this.deletedCount = 0;
        this.adService = apiService;
        this.userAccount = userAccountManager;
        this.executor = executor;
        this.postAdNotifier = postAdLauncher;
        this.transmissionQueue = postAdStorage;
        // Five minutes in milliseconds, which is 300000.
        this.TIME_UNTIL_CACHE_IS_STALE = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);
        // Both registrations make this instance receive onLoggedInChanged and the onEvent calls
        // below.
        UserAccountManager.getInstance().addLoginStateListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLoggedInChanged(boolean loggedIn) {
        // Drops the ads and queued tasks of the previous session before anything else happens, and
        // then forces a fresh fetch only when the user is logged in.
        this.mTotalAds = -1;
        this.mAdCache.clear();
        this.mRepositoryTaskQueue.clear();
        if (loggedIn) {
            forceRefresh();
        }
    }

    @Override
    public void onSessionChanged(boolean expired) {
    }

    public void clearEditingAd() {
        this.editingAd = null;
    }

    public void setEditingAd(Ad myAd) {
        this.editingAd = myAd;
    }

    public Ad getEditingAd() {
        return this.editingAd;
    }

    /**
     * Replaces a cached equal ad in place or appends the ad at the end; unlike insertAdIfAbsent,
     * it changes neither the count nor notifies listeners.
     */
    public void saveAd(Ad ad) {
        if (this.mAdCache.contains(ad)) {
            this.mAdCache.set(this.mAdCache.indexOf(ad), ad);
        } else {
            this.mAdCache.add(ad);
        }
        markCacheStale();
    }

    /**
     * Does nothing when the ad is not cached, so the count is decremented and listeners are
     * notified only when an ad was really removed.
     */
    public void removeAd(Ad ad) {
        if (this.mAdCache.contains(ad)) {
            this.mAdCache.remove(ad);
            decrementAdCount();
            notifyAdRemoved(ad);
        }
    }

    /**
     * Unlike addAd, this inserts at the front without marking the ad as uploading or starting a
     * post.
     */
    public void insertAdIfAbsent(Ad ad) {
        if (!this.mAdCache.contains(ad)) {
            this.mAdCache.add(0, ad);
            incrementAdCount();
            notifyAdAdded(0, ad);
            markCacheStale();
        }
    }

    /**
     * Flips the status in the cache right away and queues the server update. The first activation
     * of an ad without a post date gets the current date. On failure, UpdateAdStatusRequest flips
     * the status back.
     */
    public void toggleActive(Ad ad) {
        if (ad != null && this.mAdCache.contains(ad)) {
            ad.setStatus(!ad.isActive() ? Ad.AdStatus.ACTIVE : Ad.AdStatus.PAUSED);
            if (ad.isActive() && ad.getPostDateOrNull() == null) {
                ad.setPostDate(new Date());
            }
            notifyAdUpdated(ad);
            this.mRepositoryTaskQueue.submit(createUpdateStatusTask(ad));
        }
    }

    @Override
    public void deleteAdsAfterDelay(List<Ad> list, long delayTime) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void undoDelayedDeletions() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAllAds() {
        throw new UnsupportedOperationException("My Ads does not support delete all.");
    }

    @Override
    public void destroy() {
        super.destroy();
        this.deletedCount = 0;
    }

    @Override
    public void getAds(boolean forceRefresh, boolean loadMore) {
        // The force flag is ORed in, so a force requested earlier and not yet served survives a
        // later unforced call.
        this.mForcingRefresh |= forceRefresh;
        // With an empty cache and no force, a recent fetch means the empty list is simply
        // delivered; otherwise the call turns into a forced refresh.
        if (getCurrentSize() == 0 && !isForcingRefresh()) {
            if (!enoughTimePassed()) {
                deliverAdsList(false);
                notifyPageView();
                return;
            }
            this.mForcingRefresh = true;
        }
        if (isForcingRefresh()) {
            // A forced refresh restarts from page 0 and forgets the deleted count.
            updateProgress(true);
            this.mCurrentPage = 0;
            this.deletedCount = 0;
        } else if (loadMore && !canLoadMore()) {
            return;
        } else {
            // The page moves forward only when loading more and when all pages up to the current
            // one are full; otherwise the current page is fetched again.
            this.mCurrentPage = (loadMore && haveLoadedResultsForAllPages()) ? this.mCurrentPage + 1 : this.mCurrentPage;
        }
        if (isForcingRefresh() || loadMore) {
            // A partly filled cache refetches everything from page 0. For example, with page size
            // 10, current page 2 and 23 cached ads, the task asks for page 0 with size 30. A full
            // multiple fetches only the current page, with -1 as the size.
            if (getCurrentSize() % this.mPageSize != 0) {
                this.mRepositoryTaskQueue.submit(createGetAdsTask(0, getNextPageOffset()));
            } else {
                this.mRepositoryTaskQueue.submit(createGetAdsTask(this.mCurrentPage, -1));
            }
        } else {
            // When neither forced nor loading more, the cached list is served at once, and a
            // background refetch follows if enough time has passed.
            deliverAdsList(false);
            notifyPageView();
            if (enoughTimePassed()) {
                fetchAdsSilently();
            }
        }
    }

    /**
     * Gives the number of ads covering pages 0 through the current one; for example, page 2 with
     * page size 10 gives 30.
     */
    private int getNextPageOffset() {
        return (this.mCurrentPage + 1) * this.mPageSize;
    }

    private void fetchAdsSilently() {
        // Sets the silent flag before queuing the refetch of all pages loaded so far.
        this.mSilentlyUpdating = true;
        this.mRepositoryTaskQueue.submit(createGetAdsTask(0, getNextPageOffset()));
    }

    @Override
    protected boolean haveLoadedResultsForAllPages() {
        return ((getCurrentSize() + this.deletedCount) / this.mPageSize) - 1 == this.mCurrentPage && this.mCurrentPage < this.mMaxPage;
    }

    @Override
    public void addAd(Ad ad) {
        if (ad != null) {
            ad.setStatus(Ad.AdStatus.UPLOADING);
            this.postAdNotifier.startPost(ad);
            if (!this.mAdCache.contains(ad)) {
                this.mAdCache.add(0, ad);
                incrementAdCount();
                notifyAdAdded(0, ad);
                markCacheStale();
            }
        }
    }

    @Override
    public void updateAd(Ad ad) {
        if (ad != null && this.mAdCache.contains(ad)) {
            ad.setStatus(Ad.AdStatus.UPLOADING);
            this.postAdNotifier.startPost(ad);
            this.mAdCache.remove(ad);
            this.mAdCache.add(0, ad);
            notifyAdUpdated(ad);
            markCacheStale();
        }
    }

    /**
     * The stats reply goes to CacheAdsCallback, which finishes the fetch by caching the list.
     */
    void fetchAdStats(AdList adList) {
        this.adService.getAdStats(this.userAccount.getLoggedInUserId(), adList).enqueue(new CacheAdsCallback(this));
    }

    public void addOrUpdateAd(Ad ad) {
        AppLog.debug(logTag, "addOrUpdateAd - " + ad);
        // An ad that already has an id is treated as an edit, and one without an id as a new post.
        if (ad.hasId()) {
            updateAd(ad);
        } else {
            addAd(ad);
        }
    }

    @Override
    protected RunnableTask createGetAdsTask(int position, int pageSize) {
        return new AdRepository.PositionedTask(position, pageSize, new FetchAdsTask(this, position));
    }

    @Override
    protected RunnableTask createAddTask(Ad ad) {
        return null;
    }

    @Override
    protected RunnableTask createUpdateTask(Ad ad) {
        return null;
    }

    @Override
    public void cacheAndNotifyListeners(AdList adList) {
        // Pending ads are merged in before the superclass caches the list, so listeners see them
        // in the delivered list.
        mergePendingAds(adList);
        super.cacheAndNotifyListeners(adList);
    }

    // Ads still waiting to be posted replace their fetched copies or are prepended to the list
    private void mergePendingAds(AdList adList) {
        for (Ad pendingAd : this.transmissionQueue.getPendingAds()) {
            boolean replaced = false;
            // Only a pending ad with an id can match a fetched ad; one without an id is always
            // prepended, and each prepend raises the total by one.
            if (pendingAd.hasId()) {
                List<Ad> fetchedAds = adList.getAdList();
                int i = 0;
                while (i < fetchedAds.size()) {
                    // Each fetched ad must have a non-null id here, because equals is called on
                    // it.
                    if (fetchedAds.get(i).getId().equals(pendingAd.getId())) {
                        fetchedAds.set(i, pendingAd);
                        replaced = true;
                        break;
                    }
                    i++;
                }
            }
            if (!replaced) {
                adList.getAdList().add(0, pendingAd);
                adList.setTotalAds(adList.getTotalAds() + 1);
            }
        }
    }

    private RunnableTask createUpdateStatusTask(Ad ad) {
        return new RunnableTask(new UpdateAdStatusJob(this, ad));
    }

    @Override
    protected RunnableTask createDeleteTask(Ad ad, int i, DeleteAdRequest body) {
        return new RunnableTask(new DeleteAdJob(this, body, ad, i));
    }

    @Override
    public void deleteAd(Ad ad) {
        deleteAdWithListener(ad, null);
    }

    public void deleteAdWithListener(Ad ad, DeleteAdRequest body) {
        if (ad != null && this.mAdCache.contains(ad)) {
            // The position is captured before removal so that a failed delete can put the ad back
            // in the same spot.
            int indexOf = this.mAdCache.indexOf(ad);
            removeAd(ad);
            if (AppConfig.getInstance().isFeaturePurchaseEnabled()) {
                PurchasableItemRepository.getInstance().evictAll();
            }
            // Listeners already see the ad removed; the server delete waits its turn in the task
            // queue.
            this.mRepositoryTaskQueue.submit(createDeleteTask(ad, indexOf, body));
        }
    }

    AdList fillUserEmails(AdList adList) {
        for (Ad ad : adList.getAdList()) {
            // TextUtils.isEmpty also treats a null email as empty; ads are changed in place, and
            // the same list is returned.
            if (TextUtils.isEmpty(ad.getUserEmail())) {
                ad.setUserEmail(this.userAccount.getLoggedInAsUser());
            }
        }
        return adList;
    }

    AdList filterDeletedAds(AdList adList) {
        List<Ad> newList = new ArrayList<>();
        for (Ad ad : adList.getAdList()) {
            if (!ad.isDeleted()) {
                newList.add(ad);
            } else {
                // The count keeps growing across fetches until a forced refresh or destroy resets
                // it.
                this.deletedCount++;
            }
        }
        // The list is replaced rather than edited, so only non-deleted ads reach the later steps.
        adList.setAdList(newList);
        return adList;
    }

    public AnalyticsBuilder getAnalytics() {
        // Built on first use, after which this one builder is reused by every delete and status
        // request.
        if (this.analytics == null) {
            this.analytics = new AnalyticsBuilder();
        }
        return this.analytics;
    }

    @Subscribe
    public void onEvent(AdApiResult adApiResult) {
        // Only errors about ads in this cache are reported to listeners.
        if (this.mAdCache.contains(adApiResult.getAd())) {
            notifyApiError(adApiResult.getApiResult());
        }
    }

    @Subscribe
    public void onEvent(PostAdOutcome outcome) {
        // A retried post while logged in makes the cache stale.
        if (outcome.isRetry() && this.userAccount.isLoggedIn()) {
            markCacheStale();
        }
        if (outcome.isSubmitted() || outcome.hasFailure()) {
            Ad ad = outcome.getAd();
            // Only a new ad without an id leaves the cache here, after it is submitted or fails;
            // ads with ids stay cached.
            if (ad == null || ad.hasId()) {
                return;
            }
            removeAd(outcome.getAd());
        }
    }

    @Subscribe
    public void onEvent(AdDetailsEvent adDetailsEvent) {
        // Listeners hear about detail changes only for ads this repository holds.
        if (this.mAdCache.contains(adDetailsEvent.getAd())) {
            notifyAdUpdated(adDetailsEvent.getAd());
        }
    }
}
