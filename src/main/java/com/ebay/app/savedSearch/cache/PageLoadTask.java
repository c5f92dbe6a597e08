/*
 * Queued job that serves one page of saved searches, given as an offset. If the cache already
 * holds the page, or it is the first page and the cache is fresh, the cached slice is delivered
 * and the queue advances at once. Otherwise a remote load starts, and the queue advances when that
 * load completes.
 */
package com.ebay.app.savedSearch.cache;

import java.lang.ref.WeakReference;

class PageLoadTask implements Runnable {
    final SavedSearchNotifier manager;
    final WeakReference callback;
    final int page;

    PageLoadTask(SavedSearchNotifier manager, WeakReference callback, int page) {
        this.manager = manager;
        this.callback = callback;
        this.page = page;
    }

    void deliver(SearchEventListeners.SavedSearchListCallback callback) {
        if (callback != null) {
            callback.onListLoaded(manager.getPage(page));
        }
    }

    @Override
    public void run() {
        // Resolved once up front; it is null if the caller has gone, and then the cache is still
        // updated but nothing is delivered.
        SearchEventListeners.SavedSearchListCallback activeCallback = (SearchEventListeners.SavedSearchListCallback) callback.get();
        if (manager.hasPage(page)) {
            deliver(activeCallback);
            manager.taskRunner.runNext();
        } else if (page > 0 || manager.isStale()) {
            manager.loadPage(page, activeCallback);
        } else {
            deliver(activeCallback);
            manager.taskRunner.runNext();
        }
    }

}
