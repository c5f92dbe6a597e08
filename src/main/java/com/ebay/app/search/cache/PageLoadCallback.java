package com.ebay.app.search.cache;

import app.logging.AppLog;

import com.ebay.app.common.models.AdList;

/**
 * The callback for a page load task.
 * 
 * Hands the loaded page to the owning repository and delivers the ads again.
 */
class PageLoadCallback extends SearchAdRepository.SearchCallback {
    final PageFetchTask task;

    PageLoadCallback(PageFetchTask task, int offset) {
        // Qualified super call: the callback is an inner class of the task's owning repository.
        task.owner.super(offset);
        this.task = task;
    }

    @Override
    public void onSuccess(AdList resultList) {
        // Fresh data clears the stale flag, so the next manual refresh loads child searches
        // instead of reloading this page.
        task.owner.stale = false;
        resultList.setCorrelationIdOnSelfAndAllAds(this.correlationId);
        AppLog.debug(CompositeSearchAdRepository.LOG_TAG, "got data for page " + task.offset);
        task.owner.applyResult(resultList);
        // Runs as a manual refresh. With stale now false, this starts loading the first child
        // search.
        task.owner.getAds(true, false);
    }
}
