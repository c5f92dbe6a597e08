/*
 * Task-queue step for one page that hands the actual request, a ClusterAdFetchTask, to the cache's
 * executor and returns without waiting for it.
 */
package com.ebay.app.search.map.repositories;

class PageFetchTask implements Runnable {
    final ClusterAdCache owner;
    final int page;
    final int pageSize;

    PageFetchTask(ClusterAdCache cache, int page, int pageSize) {
        owner = cache;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        owner.executor.execute(new ClusterAdFetchTask(this));
    }
}
