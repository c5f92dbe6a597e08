/*
 * Starts an asynchronous searchAds request for the owner's parameters at this offset and limit,
 * with location values from LocationCache. run only enqueues the call; the result arrives in a
 * PageLoadCallback, which applies it to the owner and asks the owner for ads again.
 */
package com.ebay.app.search.cache;

import com.ebay.app.common.location.LocationCache;

/**
 * A Runnable which fetches a single page of search data.
 */
class PageFetchTask implements Runnable {
    final CompositeSearchAdRepository owner;
    final int offset;
    final int limit;

    PageFetchTask(CompositeSearchAdRepository owner, int offset, int limit) {
        this.owner = owner;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public void run() {
        CompositeSearchAdRepository repo = owner;
        repo.requestManager.searchAds(
                repo.searchParameters.getMapForRequest(LocationCache.getInstance()),
                true,
                offset,
                limit
        ).enqueue(new PageLoadCallback(this, offset));
    }
}
