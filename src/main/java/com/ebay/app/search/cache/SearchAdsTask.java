/*
 * Starts one page of an ad search for a SearchAdRepository, using its current searchParameters.
 */
package com.ebay.app.search.cache;

import java.util.Map;

class SearchAdsTask implements Runnable {
    final SearchAdRepository owner;
    final int pageSize;
    final int page;

    SearchAdsTask(SearchAdRepository owner, int page, int pageSize) {
        this.owner = owner;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        Map<String, String> requestParams = owner.buildRequestParams(owner.searchParameters);
        // Enqueues a clone of the call, and a SearchCallback receives the result for this page.
        owner.requestManager.searchAds(requestParams, owner.notifyOnDelivery, page, pageSize).clone().enqueue(owner.new SearchCallback(page));
    }
}
