package com.ebay.app.cache.sync;

import android.os.Bundle;

import com.ebay.app.base.Marker;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.ApiResultView;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.deletead.model.DeleteAdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base for a paged, cached list of ads. It merges server pages into mAdCache, tells listeners
 * about each change, and runs its work through a TaskQueue.
 */
public abstract class AdRepository implements Marker
{
    protected final Set<AdRepositoryListener>       mAdRepositoryUpdateListeners;
    protected final Set<ApiResultView>        mNetworkStatusCallbacks;
    public final List<Ad> mAdCache;
    protected List<Ad>                 mBlackList;
    //--- Config variables
    protected String                    mRecommendationId;                      //Recommendation Id if the repository contains recommendations
    /**
     * Starts at -1, meaning "not known yet". While it is -1, canLoadMore() returns false.
     */
    protected int                       mTotalAds;                              //How many ads exist on the server based on current criteria
    protected int                       mCurrentPage;                           //What page of ads we are currently on
    protected int                       mMaxPage;                               //What page will be the last page to retrieve
    protected int                       mPageSize;                              //How many ads to retrieve per page
    protected boolean                   mSilentlyUpdating;                      //Whether the cache is being updated silently
    protected boolean                   mForcingRefresh;                        //Whether or not to refresh wiping all current data
    //--- Cache variables
    public long                         mLastUpdateTime;                        //Last time cache was updated
    /**
     * Starts at 0, so enoughTimePassed() is true as soon as the clock has moved past
     * mLastUpdateTime.
     */
    protected long                      TIME_UNTIL_CACHE_IS_STALE;              //Time before cache is considered stale

    /**
     * This page is sent with page-view analytics. It is replaced only by loads that are not
     * silent.
     */
    protected AdList                    mLastPageOfAdsLoaded;
/******************************************************************************************************************************
** TASK QUEUE
******************************************************************************************************************************/
    public TaskQueue                    mRepositoryTaskQueue;

    /**
     * This is an extension of the RunnableTask that is identified by two positions.
     *
     * NOTE: The equals and hashCode methods are only checking for row and column and not the
     * contents of the runnable!!!
     */
    public class PositionedTask extends RunnableTask
    {
        private int row;
        private int column;

        public PositionedTask(int row, int column, Runnable runnable)
        {
            super(runnable);
            this.row = row;
            this.column = column;
        }

        /**
         * Two tasks with the same row and column are equal even if their runnables differ, so any
         * set or map keyed on these tasks keeps only one of them.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (this == obj) {
                return true;
            }
            // Comparing exact classes means a subclass instance never equals a plain
            // PositionedTask, which keeps equals symmetric.
            if (obj == null || PositionedTask.class != obj.getClass()) {
                return false;
            }

            PositionedTask action = (PositionedTask) obj;

            if (row != action.row) {
                return false;
            }
            if (column != action.column) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode()
        {
            // Example: row 2, column 3 gives 31 * 2 + 3 = 65.
            int result = row;
            result = 31 * result + column;
            return result;
        }
    }

    /**
     * Submits a delete task for each pending ad once the delay has passed.
     */
    public class DelayedDeletionTask extends DelayedTask<Ad>
    {
        /**
         * The map holds each ad and its cache position at the time the deletion was requested, as
         * built by mapAdsToPositions.
         */
        public DelayedDeletionTask(long delay, Map<Ad, Integer> map)
        {
            super(map, delay);
        }

        @Override
        public void execute()
        {
            // Runs on the Timer's own thread once the delay ends. One delete task is submitted per
            // entry, in map order, with no request parameters.
            for(Map.Entry<Ad, Integer> entry : pendingItems.entrySet())
            {
                mRepositoryTaskQueue.submit(createDeleteTask(entry.getKey(), entry.getValue(), null));
            }
        }
    }

    /******************************************************************************************************************************
     ** LISTENERS
     ******************************************************************************************************************************/
    public static abstract class AdUpdatedListenerAdapter implements AdRepositoryListener
    {
        /**
         * Only onDeliverAdsList is left for subclasses; the three per-ad callbacks default to
         * doing nothing.
         */
        @Override
        public void onAdAdded(int position, Ad ad)
        {
        }

        @Override
        public void onAdRemoved(Ad ad)
        {
        }

        @Override
        public void onAdUpdated(Ad ad)
        {
        }
    }

    public interface AdRepositoryListener
    {
        /**
         * Called when an ad is added to the repository
         * @param position     The position in the list the ad was added
         * @param ad           The ad that was added
         */
        public void onAdAdded(int position, Ad ad);

        /**
         * Called when an ad is removed from the repository
         * @param ad           The ad that was removed
         */
        public void onAdRemoved(Ad ad);

        /**
         * Called when an ad in the repository is updated
         * @param ad           The ad that was updated
         */
        public void onAdUpdated(Ad ad);

        /**
         * Called when new items are loaded into the repository
         * @param listAsCopy A copy of the list of ads.
         * @param newlyLoaded Signals that the list is newly loaded and any cached views should be
         *                    updated.
         */
        public void onDeliverAdsList(List<Ad> listAsCopy, boolean newlyLoaded);

        public class NoOpAdRepositoryListener implements AdRepositoryListener
        {
            @Override
            public void onAdAdded(int position, Ad ad)
            {
            }

            @Override
            public void onAdRemoved(Ad ad)
            {
            }

            @Override
            public void onAdUpdated(Ad ad)
            {
            }

            @Override
            public void onDeliverAdsList(List<Ad> listAsCopy, boolean newlyLoaded)
            {
            }
        }
    }

    protected AdRepository(TaskQueue queue)
    {
        // A concurrent set wrapped in synchronizedSet, so the explicit synchronized blocks below
        // lock the same monitor as the wrapper's own methods.
        mAdRepositoryUpdateListeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<AdRepositoryListener, Boolean>()));
        mNetworkStatusCallbacks = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<ApiResultView, Boolean>()));
        // Each single call locks the list, but a sequence of calls such as indexOf followed by get
        // is not one atomic step.
        mAdCache = Collections.synchronizedList( new ArrayList<Ad>() );
        mLastUpdateTime = 0;
        mTotalAds = -1;
        mBlackList = new ArrayList<>();
        mCurrentPage = 0;
        // No page cap until setMaxPage is called.
        mMaxPage = Integer.MAX_VALUE;
        mPageSize = 20;
        mSilentlyUpdating = false;
        mForcingRefresh = false;
        mRepositoryTaskQueue = queue;
        TIME_UNTIL_CACHE_IS_STALE = 0;
        mLastPageOfAdsLoaded = new AdList();
    }

    /**
     * Add a listener for when the data in the repository changes
     * @param listener the ad update listener to add
     */
    public void addAdUpdatedListener(AdRepositoryListener listener)
    {
        synchronized(mAdRepositoryUpdateListeners)
        {
            if (!mAdRepositoryUpdateListeners.contains(listener))
            {
                mAdRepositoryUpdateListeners.add(listener);
            }
        }
    }

    /**
     * Add a listener to be notified when a request performing APIs state changes: start/end of
     * execution, success or failure
     * @param listener adapter of the network status listener
     */
    public void addNetworkStatusListener(ApiResultView listener)
    {
        synchronized(mNetworkStatusCallbacks)
        {
            if(!mNetworkStatusCallbacks.contains(listener))
            {
                mNetworkStatusCallbacks.add(listener);
            }
        }
    }

    /**
     * Blacklist - a list of ads to exclude from loaded results
     * @param ad - the ad to blacklist
     */
    public void blackList(Ad ad)
    {
        mBlackList.add(ad);
    }

    /**
     * Cache the page of ads and notify any listeners
     * @param list the page of ads to cache
     */
    public void cacheAndNotifyListeners(final AdList list)
    {
        //Replace the existing cache completely if we are forcing a refresh
        conditionallyResetTheCache(list);

        //Store the server's count
        mTotalAds = list.getTotalAds();

        //Drop the blacklisted ads
        removeBlackListedAds(list);

        // The recommendation id is stamped on the page's ads before they are merged, so ads added
        // to the cache already carry it.
        updateRecommendationId(list);

        // Merging goes ad by ad. New ads are placed at their index within the filtered page, and
        // ads already cached are replaced or have their stats refreshed.
        if(mAdCache.size() > 0)
        {
            //We are merging with any data we have already received
            for (Ad ad : list.getAdList())
            {
                //Add ads that are not in the cache yet
                if (!mAdCache.contains(ad))
                {
                    //Configure cross promo
                    positionAdInTheCache(list.getAdList().indexOf(ad), ad);
                }
                else
                {
                    //Replace the ad with the new ad if it's been modified compared to what's in the cache
                    if (isAdModificationDateDifferent(ad))
                    {
                        // The modification time changed, so the cached object is swapped for the
                        // server's object at the same index.
                        updateCachedAd(ad);
                    }
                    //Otherwise just update the stats
                    else
                    {
                        // The cached object is kept. Listeners hear about it only if updateStats
                        // reports a change.
                        updateCachedAdStats(ad);
                    }
                }
            }
        }
        else
        {
            // When the cache is empty, the whole filtered page is appended and delivered once as
            // newly loaded, with no per-ad callbacks.
            mAdCache.addAll(list.getAdList());
            deliverAdsList(true);
        }

        // Silent updates leave the last loaded page unchanged and fire no page-view event.
        if (!isSilentlyUpdating())
        {
            mLastPageOfAdsLoaded = list;
            notifyPageView();
        }

        //Reset the progress and state, then run the next queued task
        cleanUpAfterSuccessOrFailure();
    }

    /**
     * Checks if the server has more ads for this repo than the cache holds.
     * @return true if there are more ads to retrieve
     */
    public boolean canLoadMore()
    {
        // Example: 40 cached out of 57 on the server gives true. The result is always false while
        // mTotalAds is -1.
        return mAdCache.size() < mTotalAds;
    }

    /**
     * The flags are cleared before runNext so the next queued task starts without the previous
     * task's refresh or silent mode.
     */
    protected void cleanUpAfterSuccessOrFailure()
    {
        updateProgress(false);
        mForcingRefresh = false;
        mSilentlyUpdating = false;
        mRepositoryTaskQueue.runNext();
    }

    /**
     * Remove all the ads in the cache
     */
    protected void clearCache()
    {
        mAdCache.clear();
    }

    /**
     * Clears the cache if the stale time has passed
     */
    public void clearCacheIfStale()
    {
        clearCacheIfStale(TIME_UNTIL_CACHE_IS_STALE);
    }

    /**
     * Replace the existing cache completely if we are forcing a refresh
     * @param list the AdList that has a count and the list of ads to cache
     */
    protected void conditionallyResetTheCache(AdList list)
    {
        // && binds tighter than ||. The cache is cleared on a forced refresh, or on a silent
        // update whose page is smaller than the cache. Example: silent update, 60 cached, 20
        // received, so the cache is cleared.
        if (list != null && list.getAdList() != null
                && (isForcingRefresh() || isSilentlyUpdating() && mAdCache.size() > list.getAdList().size()))
        {
            clearCache();
            handlePageIndexAccordingToAdListSize(list.getAdList().size());
        }
    }

    /**
     * Determines if the given ad exists in the cache
     * @param ad
     */
    public boolean contains(Ad ad)
    {
        // A null ad gives false.
        if(ad != null && mAdCache != null && mAdCache.contains(ad))
        {
            return true;
        }
        return false;
    }

    public void decrementAdCount()
    {
        mTotalAds--;
    }

    /**
     * Called to give listeners a list of items
     * @param listAsCopy The list from which the repository creates a new array list.
     */
    protected void deliverAdsList(boolean newlyLoadedList, List<Ad> listAsCopy)
    {
        // Each listener gets its own ArrayList copy, so changing it touches neither the cache nor
        // the other listeners' lists.
        synchronized(mAdRepositoryUpdateListeners)
        {
            for (AdRepositoryListener listener : mAdRepositoryUpdateListeners)
            {
                listener.onDeliverAdsList(new ArrayList<Ad>(listAsCopy), newlyLoadedList);
            }
        }
    }

    protected void deliverCachedList()
    {
        deliverAdsList(false);
    }

    /**
     * Clear the listeners and reset the content.
     */
    public void destroy()
    {
        // resetContent also empties the task queue, so no queued work survives destroy.
        mAdRepositoryUpdateListeners.clear();
        mNetworkStatusCallbacks.clear();
        resetContent();
        mAdRepositoryUpdateListeners.clear();
        mNetworkStatusCallbacks.clear();
    }

    /**
     * A position of -1 gives false. Any other position outside the cache makes get throw
     * IndexOutOfBoundsException.
     */
    public boolean displayAsTopAd(int position)
    {
        return (position > -1) && mAdCache.get(position).isTopAd();
    }

    protected boolean enoughTimePassed()
    {
        return enoughTimePassed(TIME_UNTIL_CACHE_IS_STALE);
    }

    /**
     * Forces a refresh from the server even if there is data in the cache.
     */
    public void forceRefresh()
    {
        // Non-silent, so a smaller result replaces the cache and a page-view event fires.
        getAds(true, false);
    }

    /**
     * Linear scan returning the first ad with a matching id. A null id, or no match, returns null.
     */
    public Ad getAd(String id)
    {
        Ad ad = null;

        if(id != null)
        {
            for(Ad thisAd : mAdCache)
            {
                if(thisAd.getId().equals(id))
                {
                    ad = thisAd;
                    break;
                }
            }
        }
        return ad;
    }

    public void getAds(long cacheStaleTime)
    {
        // Forces a refresh only when the last update is older than cacheStaleTime milliseconds.
        getAds(enoughTimePassed(cacheStaleTime), false);
    }

    /**
     * Retrieve the current cached list of ads
     * @return List<Ad> of ads
     */
    public List<Ad> getCachedAds()
    {
        // A snapshot copy; changing it does not change the cache.
        return new ArrayList<Ad>(mAdCache);
    }

    public int getCurrentPage()
    {
        return mCurrentPage;
    }

    /**
     * Get the current size of the list of ads
     * @return size of the list of ads
     */
    public int getCurrentSize()
    {
        return getCachedAds().size();
    }

    /**
     * Return the time in milliseconds of the last update
     */
    public long getLastUpdateTime()
    {
        return mLastUpdateTime;
    }

    public int getLocalResultsCurrentSize()
    {
        return getCurrentSize();
    }

    public int getLocalResultsTotalSize()
    {
        return getTotalSize();
    }

    public int getPageSize()
    {
        return mPageSize;
    }

    public String getRecommendationId()
    {
        return mRecommendationId;
    }

    /**
     * Get the total number of ads reported by the server.
     * @return int size of the list of ads
     */
    public int getTotalSize()
    {
        return mTotalAds;
    }

    protected boolean haveLoadedResultsForAllPages()
    {
        int numberOfPages = getCurrentSize() / mPageSize;
        // Integer division. Example: 40 ads with page size 20 gives 2 pages, so the result is true
        // when mCurrentPage is 1 and below mMaxPage. A page size of 0 throws ArithmeticException.
        return ((numberOfPages - 1) == mCurrentPage) && (mCurrentPage < mMaxPage);
    }

    public void incrementAdCount()
    {
        mTotalAds++;
    }

    abstract public void addAd(Ad ad);

    protected abstract RunnableTask createAddTask(Ad ad);

    /**
     * Overriding classes implement the preconditions that are required to perform a delete.
     * @param ad The ad in question
     * @param numberFromBottom The position of the ad at the time the action was requested
     * @param requestParameters The request parameters, may be null.
     * @return a runnable to be executed in the submit
     */
    protected abstract RunnableTask createDeleteTask(Ad ad, int numberFromBottom, DeleteAdRequest requestParameters);

    /**
     * Returns a runnable task that must implement the precondition of being within the current ads.
     * @param nextParamPage the next page of ads to get
     * @param pageSize the page size
     * @return the task to execute in the queue
     */
    protected abstract RunnableTask createGetAdsTask(int nextParamPage, int pageSize);

    protected abstract RunnableTask createUpdateTask(Ad ad);

    /**
     * Remove an ad from the list
     * @param ad
     */
    abstract public void deleteAd(Ad ad);

    /**
     * Delete all the ads supplied but after a delay awaiting the ability to undo.
     * @param adsToDelete the ads to delete
     * @param delay the amount of the delay
     */
    abstract public void deleteAdsAfterDelay(List<Ad> adsToDelete, long delay);

    /**
     * wipe the ad list
     */
    abstract public void deleteAllAds();

    abstract public void getAds(boolean forceRefresh, boolean silentUpdate);

    public boolean isExtendedSearch()
    {
        return false;
    }

    public boolean isForcingRefresh()
    {
        return mForcingRefresh;
    }

    abstract public void undoDelayedDeletions();

    abstract public void updateAd(Ad ad);

    /**
     * Map the given list of ads to their positions in the ad cache.
     * @return the map
     */
    protected Map<Ad, Integer> mapAdsToPositions(List<Ad> adsToDelete)
    {
        // LinkedHashMap keeps the input order. Ads not found in the cache are skipped. A repeated
        // ad keeps its first place and the same index.
        Map<Ad, Integer> result = new LinkedHashMap<>();
        for(Ad ad : adsToDelete)
        {
            int index = mAdCache.indexOf(ad);
            if(index > -1)
            {
                result.put(ad, index);
            }
        }
        return result;
    }

    public void markCacheStale()
    {
        // A time of 0 makes enoughTimePassed(t) true whenever the current time minus t is above 0.
        mLastUpdateTime = 0;
    }

    protected boolean isAdModificationDateDifferent(Ad ad)
    {
        // Precondition: the ad is in the cache. Otherwise indexOf returns -1 and get throws.
        int indexOf = mAdCache.indexOf(ad);
        Ad originalAd = mAdCache.get(indexOf);
        String originalModTime = originalAd.getModificationDateTime();
        // A missing or empty cached modification time always counts as different, so that ad is
        // always replaced.
        return (originalModTime == null || "".equals(originalModTime)
                || !originalModTime.equals(ad.getModificationDateTime()));
    }

    public boolean isSilentlyUpdating()
    {
        return mSilentlyUpdating;
    }

    /**
     * Notify all listeners we added an ad
     * @param position - position in the cache
     * @param ad       - the ad that was added
     */
    public void notifyAdAdded(int position, Ad ad)
    {
        synchronized(mAdRepositoryUpdateListeners)
        {
            for (AdRepositoryListener listener : mAdRepositoryUpdateListeners)
            {
                //Notify the listener of the newly cached ad
                listener.onAdAdded(position, ad);
            }
        }
    }

    /**
     * Notify all listeners we removed an ad
     * @param ad   - the ad that was removed
     */
    public void notifyAdRemoved(Ad ad)
    {
        synchronized(mAdRepositoryUpdateListeners)
        {
            for (AdRepositoryListener listener : mAdRepositoryUpdateListeners)
            {
                listener.onAdRemoved(ad);
            }
        }
    }

    /**
     * Notify all listeners an ad in the list has been updated
     * @param ad
     */
    public void notifyAdUpdated(Ad ad)
    {
        synchronized(mAdRepositoryUpdateListeners)
        {
            for (AdRepositoryListener listener : mAdRepositoryUpdateListeners)
            {
                listener.onAdUpdated(ad);
            }
        }
    }

    public void notifyApiError(ApiError error)
    {
        synchronized(mNetworkStatusCallbacks)
        {
            for(ApiResultView listener : mNetworkStatusCallbacks)
            {
                listener.onCapiError(error);
            }
        }
    }

    /**
     * Track analytics for page view
     */
    protected void notifyPageView()
    {
        Bundle bundle = new Bundle();
        // The last loaded page goes to each network-status listener under the key "adList".
        bundle.putParcelable("adList", mLastPageOfAdsLoaded);
        notifyPageView(bundle);
    }

    protected void notifyPageView(Bundle bundle)
    {
        synchronized(mNetworkStatusCallbacks)
        {
            for (ApiResultView listener : mNetworkStatusCallbacks)
            {
                listener.triggerAnalyticsPageViewOrEvent(bundle);
            }
        }
    }

    public void onNetworkErrorWhileRetrievingAds(final ApiError error)
    {
        // Marking the cache stale first means the next time-based getAds call fetches again.
        // Clean-up comes last because it starts the next queued task.
        markCacheStale();
        notifyApiError(error);
        cleanUpAfterSuccessOrFailure();
    }

    /**
     * by default positioning ads in the cache only relevant for collections that need things in order
     * @param position position in cache to add the ad
     * @param ad Ad to be added
     */
    protected void positionAdInTheCache(int position, Ad ad)
    {
        //When silently updating, insert the ad at its position in the loaded page
        if(isSilentlyUpdating())
        {
            // The cross-promo hook receives the index the ad is about to take. On a silent update
            // that is its index within the page, which must not exceed the current cache size.
            enableCrossPromoIfApplicable(position, ad);
            mAdCache.add(position, ad);
            notifyAdAdded(position, ad);
        }
        else
        {
            enableCrossPromoIfApplicable(mAdCache.size(), ad);
            mAdCache.add(ad);
            // lastIndexOf finds the appended ad even if an equal ad sits earlier in the list.
            notifyAdAdded(mAdCache.lastIndexOf(ad), ad);
        }
    }

    /**
     * Remove an existing ad updated listener
     * @param listener an ad update listener to remove
     */
    public void removeAdUpdatedListener(AdRepositoryListener listener)
    {
        synchronized(mAdRepositoryUpdateListeners)
        {
            if(mAdRepositoryUpdateListeners.contains(listener))
            {
                mAdRepositoryUpdateListeners.remove(listener);
            }
        }
    }

    /**
     * Remove the blacklisted ads from the given list
     * @param adList list of ads
     */
    protected void removeBlackListedAds(AdList adList)
    {
        if(adList != null && adList.getAdList() != null)
        {
            // This changes the caller's AdList in place, and that same object may then be kept as
            // mLastPageOfAdsLoaded.
            adList.getAdList().removeAll(mBlackList);
        }
    }

    /**
     * Remove an existing network status listener
     * @param listener network status listener
     */
    public void removeNetworkStatusListener(ApiResultView listener)
    {
        synchronized(mNetworkStatusCallbacks)
        {
            if(mNetworkStatusCallbacks.contains(listener))
            {
                mNetworkStatusCallbacks.remove(listener);
            }
        }
    }

    /**
     * Reset the task queue, cache and state so the repository can be reused again
     */
    protected void resetContent()
    {
        // The page size, max page, recommendation id and listeners are kept. Everything else
        // returns to its constructor value.
        mRepositoryTaskQueue.clear();
        clearCache();
        mLastUpdateTime = 0;
        mTotalAds = -1;
        mCurrentPage = 0;
        mSilentlyUpdating = false;
        mForcingRefresh = false;
        mLastPageOfAdsLoaded = new AdList();
        mBlackList.clear();
    }

    public void setMaxPage(int maxPage)
    {
        mMaxPage = maxPage;
    }

    public void setPageSize(int pageSize)
    {
        mPageSize = pageSize;
    }

    public void setRecommendationId(String recommendationId)
    {
        // Ads loaded later receive the id in cacheAndNotifyListeners through
        // updateRecommendationId.
        this.mRecommendationId = recommendationId;
        for (Ad ad : mAdCache)
        {
            ad.setRecommendationId(mRecommendationId);
        }
    }

    /**
     * by default managing the page number is only relevant for collections where the collection can shrink
     * @param newAdListSize size of new ad list
     */
    private void handlePageIndexAccordingToAdListSize(final int newAdListSize)
    {
        if (isServerGivingRightNumberOfAds(newAdListSize))
        {
            // Example: 45 ads with page size 20 gives 45 / 20 - 1 = 1. Fewer than 20 ads gives 0
            // because of the max.
            mCurrentPage = Math.max(0, (newAdListSize / mPageSize) - 1);
        }
    }

    /**
     * by default checking against expected number of items when replacing the cache is only relevant for collections where ad list can shrink
     * @param newAdListSize size of new ad list
     */
    protected boolean isServerGivingRightNumberOfAds(final int newAdListSize)
    {
        // Subclasses whose lists can shrink override this to keep the page index when the count
        // looks wrong.
        return true;
    }

    /**
     * by default enabling of cross promo is only relevant for repos cross promo exist
     * @param position position for the ad
     * @param ad   ad to enable cross promo for (if applicable)
     */
    protected void enableCrossPromoIfApplicable(final int position, Ad ad)
    {
        // nothing to do
    }

    /**
     * Remove the older ad version due to modification date change and add the new ad to the cache
     * @param ad  an ad that has been updated by the server
     */
    private void updateCachedAd(final Ad ad)
    {
        // Removing and re-inserting at the same index keeps the ad's position while holding the
        // new object.
        int indexOf = mAdCache.indexOf(ad);
        mAdCache.remove(indexOf);
        mAdCache.add(indexOf, ad);
        notifyAdUpdated(ad);
    }

    /**
     * Update ad stats in the cache
     * @param ad   an ad that has been updated by the server
     */
    private void updateCachedAdStats(final Ad ad) {
        int indexOf = mAdCache.indexOf(ad);
        Ad cachedAd = mAdCache.get(indexOf);
        if(cachedAd.updateStats(ad))
        {
            notifyAdUpdated(cachedAd);
        }
    }

    public void updateAdInCache(Ad ad)
    {
        if(ad != null)
        {
            if(mAdCache.contains(ad))
            {
                // Moves the ad to index 0. An ad not in the cache is ignored.
                mAdCache.remove(ad);
                //Move the updated ad to the top
                mAdCache.add(0, ad);
                notifyAdUpdated(ad);
            }
        }
    }

    /******************************************************************************************************************************
     ** UI
     ******************************************************************************************************************************/
    public void updateProgress(boolean isInProgress)
    {
        synchronized(mNetworkStatusCallbacks)
        {
            for(ApiResultView view : mNetworkStatusCallbacks)
            {
                if(isInProgress)
                {
                    view.showProgress();
                }
                else
                {
                    view.hideProgress();
                }
            }
        }
    }

    protected void updateRecommendationId(AdList list)
    {
        if (list != null && mRecommendationId != null)
        {
            list.setRecommendationIdOnAllAds(mRecommendationId);
        }
    }

    /**
     * Clears the cache if the time passed in has passed
     * @param cacheTime the stale time
     */
    public void clearCacheIfStale(long cacheTime)
    {
        if (enoughTimePassed(cacheTime))
        {
            clearCache();
        }
    }

    protected boolean enoughTimePassed(long cacheTime)
    {
        // Strict comparison. Example: last update 1000, now 5000, cacheTime 3000 gives 1000 <
        // 2000, so true.
        return mLastUpdateTime < System.currentTimeMillis() - cacheTime;
    }

    /**
     * Deliver the cached ads to the listeners
     */
    protected void deliverAdsList(boolean newlyLoadedList)
    {
        // The live cache is passed in; the two-argument overload copies it once per listener.
        deliverAdsList(newlyLoadedList, mAdCache);
    }

}
