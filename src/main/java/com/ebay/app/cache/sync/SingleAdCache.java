/*
 * Serves one ad, given at construction, through the AdRepository interface. It gets its own new
 * TaskQueue, getAds hands back the held ad through deliverAdsList without any request, and each
 * operation that would change the ads or build a repository task throws
 * UnsupportedOperationException.
 */
package com.ebay.app.cache.sync;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.deletead.model.DeleteAdRequest;

import java.util.List;

public class SingleAdCache extends AdRepository {

    public SingleAdCache(Ad ad) {
        // The queue is never given tasks here, since every create task override throws.
        super(new TaskQueue());
        this.mAdCache.add(ad);
    }

    @Override
    public void getAds(boolean forceRefresh, boolean silentUpdate) {
        // Both flags are ignored: the ad added in the constructor is delivered as is, with nothing
        // to refresh.
        deliverAdsList(false);
    }

    @Override
    public void updateAd(Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAd(Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addAd(Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void undoDelayedDeletions() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RunnableTask createAddTask(final Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RunnableTask createGetAdsTask(final int nextParamPage, final int pageSize) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RunnableTask createDeleteTask(final Ad ad, final int numberFromBottom, final DeleteAdRequest deleteAdRequest) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RunnableTask createUpdateTask(final Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAdsAfterDelay(final List<Ad> ads, final long delayMillis) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAllAds() {
        throw new UnsupportedOperationException();
    }
}
