/*
 * Serves a read-only, paged ad list for one ClusterAdSearchParameters value on top of
 * AdRepository's cache and task queue. getAds chooses between a full refresh, loading the next
 * page and replaying the cached list. A fetch goes onto the task queue as a PositionedTask
 * wrapping a PageFetchTask, which hands a ClusterAdFetchTask to this cache's executor, and that
 * task reads searchParameters, apiService and buildQueryParams from here. Every mutating method
 * inherited from the base class throws UnsupportedOperationException.
 */
package com.ebay.app.search.map.repositories;

import com.ebay.app.deletead.model.DeleteAdRequest;
import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.cache.sync.RunnableTask;
import com.ebay.app.cache.sync.TaskQueue;
import com.ebay.app.common.models.ad.Ad;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ClusterAdCache extends AdRepository {
    ClusterAdSearchParameters searchParameters;
    EbayApiService apiService;
    Executor executor;

    /**
     * The defaults are a fresh TaskQueue, the default API service and a single-thread executor per
     * cache, so its page fetches run one at a time. The staleness window is 5 minutes, which
     * converts to 300000 ms.
     */
    ClusterAdCache(ClusterAdSearchParameters parameters) {
        this(parameters, new TaskQueue(), ApiServiceImpl.getDefaultInstance(), Executors.newSingleThreadExecutor(), TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES));
    }

    ClusterAdCache(ClusterAdSearchParameters parameters, TaskQueue taskQueue, EbayApiService apiService, Executor executor, long timeUntilCacheIsStale) {
        super(taskQueue);
        this.searchParameters = parameters;
        this.apiService = apiService;
        this.executor = executor;
        TIME_UNTIL_CACHE_IS_STALE = timeUntilCacheIsStale;
    }

    private int getNextPage() {
        return mCurrentPage + 1;
    }

    @Override
    public void getAds(boolean forceRefresh, boolean atEndOfList) {
        // The OR keeps an already requested refresh pending even when this call passes false,
        // because this method never clears the flag.
        mForcingRefresh |= forceRefresh;

        // A stale cache forces a refresh only when the caller is not paging, so scrolling to the
        // end of a stale list still loads the next page.
        if (!atEndOfList && enoughTimePassed()) {
            mForcingRefresh = true;
        }

        if (isForcingRefresh()) {
            mCurrentPage = 0;
        } else if (atEndOfList) {
            if (!canLoadMore()) {
                return;
            }

            mCurrentPage++;
        }

        // The request asks for page mCurrentPage + 1 with 20 ads. A refresh resets mCurrentPage to
        // 0 and fetches page 1, and the next load at the end of the list raises it to 1 and
        // fetches page 2. Any other call fetches nothing and delivers the cached list again.
        if (isForcingRefresh() || atEndOfList) {
            updateProgress(true);
            mRepositoryTaskQueue.submit(createGetAdsTask(getNextPage(), 20));
        } else {
            deliverCachedList();
            notifyPageView();
        }
    }

    @Override
    protected RunnableTask createGetAdsTask(int newPage, int pageSize) {
        return new PositionedTask(newPage, pageSize, new PageFetchTask(this, newPage, pageSize));
    }

    @Override
    public int getTotalSize() {
        return mAdCache.size();
    }

    @Override
    public void updateAd(Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAllAds() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAdsAfterDelay(List<Ad> ads, long undoDeleteDuration) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void undoDelayedDeletions() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addAd(Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAd(Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RunnableTask createDeleteTask(Ad ad, int adPosition, DeleteAdRequest deleteAdRequest) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RunnableTask createAddTask(Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RunnableTask createUpdateTask(Ad ad) {
        throw new UnsupportedOperationException();
    }

    final Map<String, String> buildQueryParams(ClusterAdSearchParameters params) {
        Map<String, String> queryParams = new HashMap<>();

        queryParams.put("categoryId", params.getCategoryId());
        queryParams.put("keywords", params.getKeywords());
        queryParams.put("geohash", params.getGeohash());

        return queryParams;
    }
}
