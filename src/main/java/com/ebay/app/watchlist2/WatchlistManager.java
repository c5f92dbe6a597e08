/*
 * Singleton watchlist repository built on AdRepository. Changes are applied to mAdCache and
 * reported to listeners at once, while the matching favorites call is queued on the task queue.
 * The add and delete callbacks undo the local change when the server call fails and call runNext.
 * Batch removals can be held as a pending deletion until undone. Most other operations first force
 * that pending batch through, so it never overlaps a later change or refresh. getAds chooses
 * between the cache and a remote fetch of 20 ads per page, using a five-minute staleness window.
 */
package com.ebay.app.watchlist2;

import com.ebay.app.deletead.model.DeleteAdRequest;
import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.cache.sync.RunnableTask;
import com.ebay.app.cache.sync.TaskQueue;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.favorites.data.managers.FavoritesManagerProvider;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.settings.FeatureSettings;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * User watchlist
 *
 */
public class WatchlistManager extends AdRepository implements UserAccountManager.LoginStateListener {
    final FavoritesManagerProvider favoritesStore;

    /**
     * Set by setPendingDeletion. AddAdCallback reads these on success to append the position to
     * the analytics label, then resets them.
     */
    String pendingAdId = null;
    int pendingPosition = 0;

    private DelayedDeletionTask pendingDeletion;

    private static WatchlistManager instance;
    private static final Object instanceLock = new Object();

    private WatchlistManager() {
        // Only the no-argument path registers for login changes; the protected constructor takes
        // its provider and queue from the caller and does not register.
        this(new FavoritesManagerProvider(UserAccountManager.getInstance()), new TaskQueue());
        UserAccountManager.getInstance().addLoginStateListener(this);
    }

    protected WatchlistManager(FavoritesManagerProvider favoritesManagerProvider, TaskQueue taskQueue) {
        super(taskQueue);
        this.favoritesStore = favoritesManagerProvider;
        // 5 minutes converts to 300000 ms for the inherited staleness window.
        TIME_UNTIL_CACHE_IS_STALE = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);
    }

    /**
     * Gets the single instance of WatchlistManager
     */
    public static WatchlistManager getInstance() {
        // The lock makes concurrent first callers share one instance.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new WatchlistManager();
            }
        }

        return instance;
    }

    @Override
    public void addAd(Ad ad) {
        cancelPendingDeletion();
        // Null and already-cached ads are ignored. A new ad goes to index 0 and the count goes up
        // before the server add is queued, so the UI updates without waiting for the network.
        if (ad != null && !mAdCache.contains(ad)) {
            mAdCache.add(0, ad);
            incrementAdCount();
            notifyAdAdded(0, ad);
            mRepositoryTaskQueue.submit(createAddTask(ad));
        }
    }

    @Override
    public void updateAd(Ad cachedAd) {
        throw new UnsupportedOperationException("The watchlist cannot update an ad.");
    }

    public void setPendingDeletion(int pendingPosition, String pendingAdId) {
        this.pendingPosition = pendingPosition;
        this.pendingAdId = pendingAdId;
    }

    /**
     * Determines if an ad is contained in the current list
     * @param ad The ad we are checking for
     * @return true if the ad is found, and false if not
     */
    @Override
    public boolean contains(Ad ad){
        // True also for ads the favorites manager reports that are not in the local cache.
        return  super.contains(ad) || favoritesStore.getFavoritesManager().isFavorite(ad);
    }

    @Override
    public void deleteAd(Ad ad) {
        cancelPendingDeletion();
        if (ad != null && mAdCache.contains(ad)) {
            // The index is taken before removal so that UndoDeleteCallback can reinsert the ad
            // there if the server delete fails.
            int position = mAdCache.indexOf(ad);
            mAdCache.remove(ad);
            decrementAdCount();
            notifyAdRemoved(ad);

            mRepositoryTaskQueue.submit(createDeleteTask(ad, position, null));
        }
    }

    @Override
    public void deleteAdsAfterDelay(List<Ad> ads, long delay) {
        // Positions are recorded before removeAll shifts the remaining ads.
        final Map<Ad, Integer> adsToRemoveMap = mapAdsToPositions(ads);

        mAdCache.removeAll(ads);
        mTotalAds = mTotalAds - ads.size();
        for(Ad ad :ads) {
            notifyAdRemoved(ad);
        }

        // Any earlier batch is forced through here, so at most one batch is pending and undo only
        // restores the latest one.
        cancelPendingDeletion();

        pendingDeletion = new DelayedDeletionTask(delay, adsToRemoveMap);
    }

    @Override
    public void deleteAllAds() {
        cancelPendingDeletion();
        synchronized (mAdCache) {
            // The iterator removes each visited ad from the head. In [A, B, C], A is at index 0,
            // then B, then C, so each delete task gets position 0.
            Iterator<Ad> it = mAdCache.iterator();
            while (it.hasNext()) {
                Ad ad = it.next();
                int position = mAdCache.indexOf(ad);
                mRepositoryTaskQueue.submit(createDeleteTask(ad, position, null));
                it.remove();
                decrementAdCount();
                notifyAdRemoved(ad);
            }
        }
    }

    @Override
    public void destroy() {
        cancelPendingDeletion();
        super.destroy();
    }

    @Override
    public void undoDelayedDeletions() {
        // Undo applies only to a batch that has not run. Entries are reinserted at their recorded
        // indexes in sortedEntries order: from [X, A, Y, C] with A and C removed, A back at 1 and
        // then C at 3 give the original list.
        if (pendingDeletion != null && !pendingDeletion.hasRun()) {
            pendingDeletion.cancel();
            synchronized (mAdCache) {
                for (Map.Entry<Ad, Integer> entry : pendingDeletion.sortedEntries()) {
                    mAdCache.add(entry.getValue(), entry.getKey());
                    notifyAdAdded(entry.getValue(), entry.getKey());
                    incrementAdCount();
                }
            }

            // Clearing the field makes a second undo do nothing.
            pendingDeletion = null;
        }
    }

    @Override
    public void getAds(boolean forceRefresh, boolean pagination) {
        // OR keeps an earlier forced-refresh request set, so a plain call cannot cancel it.
        mForcingRefresh = mForcingRefresh || forceRefresh;
        // An empty cache with no forced refresh either becomes a forced refresh once the staleness
        // window has passed, or delivers the cached list and stops.
        if (getCurrentSize() == 0 && !isForcingRefresh()) {
            if (enoughTimePassed()) {
                mForcingRefresh = true;
            } else {
                // otherwise, deliver cached
                deliverCachedList();
                notifyPageView();
                return;
            }
        }


        if (isForcingRefresh()) {
            updateProgress(true);
            // A forced refresh restarts at page 0. Pagination moves one page forward only when
            // canLoadMore allows it.
            mCurrentPage = 0;
        } else if (pagination) {
            if (!canLoadMore()) {
                return;
            }

            mCurrentPage = mCurrentPage + 1;
        }

        // Remote fetches flush the pending deletion first. Otherwise the cached list is delivered
        // at once, and a stale cache also triggers a background refresh.
        if (isForcingRefresh() || pagination) {
            cancelPendingDeletion();

            // remote fetch
            mRepositoryTaskQueue.submit(createGetAdsTask(mCurrentPage, 20));
        } else {
            deliverCachedList();
            notifyPageView();

            if(enoughTimePassed()) {
                startSilentRefresh();
            }
        }
    }

    @Override
    protected RunnableTask createUpdateTask(Ad ad) {
        throw new UnsupportedOperationException("The watchlist cannot update an ad.");
    }

    private void startSilentRefresh() {
        // A silent refresh always reloads from page 0.
        mSilentlyUpdating = true;
        cancelPendingDeletion();
        mRepositoryTaskQueue.submit(createGetAdsTask(0, 20));
    }

    private void cancelPendingDeletion() {
        if (pendingDeletion != null &&
                !pendingDeletion.hasRun() &&
                !pendingDeletion.isCancelled()) {
            // The pending batch is cancelled and then executed at once rather than dropped.
            // Clearing the field means undoDelayedDeletions no longer restores it.
            pendingDeletion.cancel();
            pendingDeletion.execute();
            pendingDeletion = null;
        }

    }

    /**
     * A generic way to fetch the ads (ads are on favorites list)
     * @param currentPage the current page number
     * @param adsToLoadAtATime the number of ads to load when fetching ads from the backend
     */
    @Override
    protected RunnableTask createGetAdsTask(final int currentPage, final int adsToLoadAtATime) {
        return new PositionedTask(currentPage, adsToLoadAtATime, ()-> {
            // The update time is stamped when the queued task runs, not when it is submitted.
            mLastUpdateTime = System.currentTimeMillis();
            favoritesStore.getFavoritesManager().loadFavorites(currentPage, adsToLoadAtATime, new WatchlistSyncCallback(this));
        });
    }

    /**
     * Adds an ad to the favorites list (save ad)
     * @param ad the ad to be added
     */
    @Override
    protected RunnableTask createAddTask(Ad ad) {
        return new RunnableTask(()-> {
            // Whether the ad is cached is checked when this task runs, not when addAd queues it.
            favoritesStore.getFavoritesManager().addFavorite(ad, new AddAdCallback(this, mAdCache.contains(ad)));
        });
    }

    @Override
    protected RunnableTask createDeleteTask(Ad ad, int position, DeleteAdRequest deleteAdRequest) {
        // The DeleteAdRequest argument is not used. DeleteAdTask sends the removal with an
        // UndoDeleteCallback holding this position.
        return new RunnableTask(new DeleteAdTask(this, ad, position));
    }

    @Override
    public void onLoggedInChanged(boolean loggedIn) {
    }

    /**
     * Clears cache, queue, and refreshes the data
     */
    @Override
    public void onSessionChanged(boolean loggedIn) {
        // Queued server tasks are discarded along with the cache, and then a forced refresh
        // reloads the list for the new session.
        mAdCache.clear();
        mRepositoryTaskQueue.clear();
        forceRefresh();
    }

    /**
     *  Cache a number of watchlist ads
     */
    public void cacheAds(List<Ad> ads) {
        // Each ad is inserted at index 0, so [A, B, C] ends up as [C, B, A]. WatchlistMigration
        // reverses its list first to keep the original order. These adds use AddAdTask and
        // RemoteAddCallback instead of AddAdCallback.
        for (Ad ad : ads) {
            if (ad != null && !mAdCache.contains(ad)) {
                mAdCache.add(0, ad);
                incrementAdCount();
                notifyAdAdded(0, ad);
                mRepositoryTaskQueue.submit(createAddTaskFor(ad));
            }
        }

    }

    /**
     * Used to save a given ad to the watchlist ad list
     */
    private RunnableTask createAddTaskFor(Ad ad) {
        return new RunnableTask(new AddAdTask(this, ad));
    }

    /**
     * Checks if the user can favorite more ads.
     * A logged in user can't add more when the max is -1 or already reached.
     */
    public boolean canAddMoreAds(){
        boolean canAdd = true;
        if(UserAccountManager.getInstance().isLoggedIn()) {
            int max = FeatureSettings.fromSettings().getMaxItems();
            int total = getCurrentSize();
            // With max 50 and 50 ads the result is false, and max -1 also gives false. A
            // logged-out user always gets true.
            if (max == -1 || total >= max) {
                canAdd = false;
            }
        }

        return canAdd;
    }
}
