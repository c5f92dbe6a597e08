/*
 * Checks saved searches for new ads so they can be badged. enqueue adds a search to a concurrent
 * queue and submits a drain task to the executor. The drain fetches the newest ads for each search
 * whose refresh is due, stores them, and tells list watchers when the store reports new results.
 * The request in flight is kept in a volatile field so that clear, after emptying the queue, can
 * cancel it from another thread.
 */
package com.ebay.app.savedSearch.cache;

import app.logging.AppLog;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.networking.api.HttpErrors;
import com.ebay.app.common.utils.DateProvider;
import com.ebay.app.savedSearch.results.store.SearchResultStore;
import com.ebay.app.search.savedSearch.models.SavedSearch;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

public class SavedSearchBadger {
    private static final String TAG = "p";
    /**
     * Concurrent because enqueue and clear run on other threads while the executor thread polls.
     */
    private final Queue<SavedSearch> pendingSearches = new ConcurrentLinkedQueue<>();
    private final SearchResultStore store;
    private final DateProvider provider;
    private final Executor executor;
    private EbayApiService api;

    /**
     * Written by the executor thread around each request and read by CancelTask on the clearing
     * thread; volatile so that thread sees the latest value.
     */
    volatile Call<AdList> pendingCall;

    /**
     * The default wiring uses a single-thread executor, so drains run one at a time in the order
     * they were submitted.
     */
    public SavedSearchBadger() {
        this(new SearchResultStore(), new DateProvider.SystemDateProvider(), Executors.newSingleThreadExecutor(), ApiServiceImpl.getDefaultInstance());
    }

    /**
     * Each enqueue schedules its own drain, so a drain may find the queue already emptied by an
     * earlier one and return at once. A search that is not due for refresh is dropped without any
     * request.
     */
    final void processQueue() {
        SavedSearch search;
        while((search = pendingSearches.poll()) != null) {
            if (search.isRefreshDue(provider.get())) {
                // The update time is set before the request, so it changes even when the fetch
                // fails.
                search.setLastUpdatedDate(provider.get());
                Response<AdList> response = fetchBadgeAds(search);
                if( response.isSuccessful() && response.body() != null) {
                    applyResults(search, response.body());
                } else {
                    // Failures are only logged; the search is not queued again.
                    ApiError error = HttpErrors.toApiError(response);
                    AppLog.error(TAG, "Error reading results for saved search for badging purposes "+error.getMessage());
                }
            }
        }
    }

    /**
     * Drops searches not yet taken, then cancels the request in flight.
     */
    public void clear() {
        pendingSearches.clear();
        new CancelTask(this).run();
    }

    public void enqueue(SavedSearch alert) {
        pendingSearches.add(alert);
        executor.execute(new ProcessQueueTask(this));
    }

    public SavedSearchBadger(SearchResultStore store, DateProvider provider, Executor executor, EbayApiService api) {
        this.store = store;
        this.provider = provider;
        this.executor = executor;
        this.api = api;
    }

    private void applyResults(SavedSearch search, AdList response) {
        store.saveResults(search.getSavedSearchId(), response);

        // After saving, the initialised flag is set to whether the store reports new results for
        // this search, and only a true value notifies watchers.
        search.setInitialised(store.hasNewResults(search.getSavedSearchId()));

        if(search.isInitialised()) {
            AppLog.debug(TAG, "Found new results for "+search.getSavedSearchId()+" notifying observers");
            SavedSearchNotifier.notifyListChanged();
        }
    }

    private Response<AdList> fetchBadgeAds(SavedSearch search) {
        try {
            // The request runs synchronously on the executor thread; the call is stored before
            // execute so clear can cancel it while it blocks.
            pendingCall = api.getNewestAdInSearch(search.getSearchParameters().getMapForRequest(LocationCache.getInstance()));
            Response<AdList> response = pendingCall.execute();
            pendingCall = null;
            return response;

        } catch (Exception exception) {
            // Every exception, including one raised by a cancelled call, becomes a
            // service-unavailable response that processQueue then logs.
            return HttpErrors.serviceUnavailableResponse();
        }
    }
}
