/*
 * Keeps the app-wide cache of the user's saved searches in a static list and coordinates every
 * change to it. Server work such as creates, deletes and page loads is submitted to a TaskQueue,
 * and each job's completion path calls runNext to start the next. Creates and deletes update the
 * cache and the shared-preferences mirror of URL and description, and notify the static created,
 * deleted and list listeners. Undoable deletes wait in a PendingDeletion until they fire, are
 * restored by commitPendingDeletion, or are flushed by the next queued operation. Searches handed
 * out or loaded are passed to the badger for new-ad checks.
 */
package com.ebay.app.savedSearch.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.logging.AppLog;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.cache.sync.DelayedTask;
import com.ebay.app.cache.sync.RunnableTask;
import com.ebay.app.cache.sync.TaskQueue;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.ApiErrorListener;
import com.ebay.app.common.networking.api.HttpErrors;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.DateProvider;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.savedSearch.results.store.SearchResultStore;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;
import com.ebay.app.userAccount.UserAccountManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class SavedSearchNotifier implements SearchEventListeners {
    private static final String TAG = "l";

    private UserAccountManager accountManager;
    /**
     * The single combined listener that hears of creates made through save and of their API
     * errors; static so callbacks can reach it without an instance.
     */
    static CombinedListener listener;

    /**
     * Built at class load. The private constructor registers activity lifecycle callbacks through
     * CoreApplication.
     */
    static SavedSearchNotifier INSTANCE = new SavedSearchNotifier();
    /**
     * The add methods skip duplicates, and the notify methods call listeners in the order they
     * were registered.
     */
    private static List<SavedSearchDeletedListener> deletedListeners = new ArrayList<>();
    private static List<SavedSearchCreatedListener> createdListeners = new ArrayList<>();
    private static List<SavedSearchResultWatcher> listListeners = new ArrayList<>();
    /**
     * Static cache shared by every path: alerts holds the loaded searches in display order and
     * totalAlerts the server's total, which can be larger than alerts.size() while later pages are
     * not loaded.
     */
    private static SavedSearchList savedSearches = new SavedSearchList();
    /**
     * Names the preferences file that mirrors each search: the savedSearchId key holds its URL,
     * and savedSearchId plus DESCRIPTION holds its description.
     */
    private static final String PREFS_NAME = "SavedSearchSharedPrefs";
    private static final String DESCRIPTION = "description";
    /**
     * Wall-clock millis of the last successful remote page load; 0 marks the cache as stale so the
     * next fetch goes to the server.
     */
    private long lastFetchTime = 0;
    private final DateProvider provider;

    /**
     * Holds submitted server jobs; every job's completion path, success or failure, calls runNext.
     */
    final TaskQueue taskRunner;
    private final SavedSearchBadger badger;

    final SearchResultStore searchStore;
    /**
     * Number of saved searches per server page; the singleton uses 20.
     */
    private final int pageSize;

    private EbayApiService api;

    /**
     * Background executor for remote page loads, delete cleanup, ad-result writes and clearing the
     * result store.
     */
    final Executor executor;

    /**
     * Searches removed by deleteWithUndo that are still waiting for their delay; null when there
     * are none.
     */
    private PendingDeletion pendingDeletion;

    private AnalyticsBuilder analytics;

    /**
     * Used in analytics when a search URL has no categoryId or locationId query parameter; read
     * once at construction.
     */
    private String defaultCategoryId;
    private String defaultLocationId;

    /**
     * Takes every collaborator as a parameter and, unlike the private constructor, registers no
     * lifecycle callbacks.
     */
    protected SavedSearchNotifier(TaskQueue taskRunner,
                               SearchResultStore searchStore,
                               UserAccountManager accountManager,
                               SavedSearchBadger badger,
                               DateProvider provider,
                               Executor executor,
                               int pageSize,
                               EbayApiService api,
                               AnalyticsBuilder analytics,
                               String defaultCategoryId,
                               String defaultLocationId) {
        this.taskRunner = taskRunner;
        this.badger = badger;
        this.searchStore = searchStore;
        this.accountManager = accountManager;
        this.provider = provider;
        this.executor = executor;
        this.pageSize = pageSize;
        this.api = api;
        this.analytics = analytics;
        this.defaultCategoryId = defaultCategoryId;
        this.defaultLocationId = defaultLocationId;
    }

    private SavedSearchNotifier() {
        this(
                new TaskQueue(),
                new SearchResultStore(),
                UserAccountManager.getInstance(),
                new SavedSearchBadger(),
                new DateProvider.SystemDateProvider(),
                Executors.newSingleThreadExecutor(),
                20,
                ApiServiceImpl.getDefaultInstance(),
                new AnalyticsBuilder(),
                CategoryCache.getRootCategoryId(),
                LocationCache.getCurrentLocationId()
        );
        // Only the singleton path registers, so activity resumes re-queue badging for INSTANCE.
        registerLifecycleCallbacks();
    }

    private void registerLifecycleCallbacks() {
        CoreApplication.getInstance().registerActivityLifecycleCallbacks(new LifecycleListener(this));
    }


    /**
     * Clears only the preference mirror; the in-memory list is emptied separately by reset.
     */
    static void clearAllSavedSearches() {
        clearSharedPrefs();
    }

    /**
     * Starts a page 0 fetch with no callback when a user is logged in, and does nothing otherwise.
     */
    public static void refreshIfLoggedIn() {
        UserAccountManager manager = UserAccountManager.getInstance();
        if(manager.isLoggedIn()) {
            SavedSearchNotifier.getInstance().fetchPage(0, null);
        }
    }

    private static void clearSharedPrefs() {
        SharedPreferences prefs = CoreApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Drops every stored URL and description in the file at once; apply writes in the
        // background.
        editor.clear();
        editor.apply();
    }


    /**
     * Registers a new LoginStateListener instance with the account manager on each call.
     */
    public static void registerAccountListener() {
        UserAccountManager.getInstance().addLoginStateListener(new LoginStateListener());
    }

    /**
     * Empties the cache, stops badging and lastFetchTime, drops jobs from the task queue, then
     * clears stored ad results on the executor rather than on the calling thread.
     */
    public void reload() {
        reset();
        taskRunner.clear();
        executor.execute(() -> searchStore.clear());
    }

    /**
     * The create request is only sent when the task queue runs this task, and CreateSearchCallback
     * advances the queue afterwards.
     */
    private RunnableTask createSaveTask(SavedSearch search) {
        return new RunnableTask(() -> api.createSavedSearch(search)
                    .enqueue(new CreateSearchCallback(this)));
    }

    private RunnableTask createDeleteTask(SavedSearch search, ApiErrorListener listener) {
        // The attempt is recorded when the task is built, not when it runs, so searches flushed
        // from a pending deletion are recorded at flush time.
        trackDeleteAttempt(search);
        WeakReference callback =new WeakReference(listener);

        return new RunnableTask(() ->
                api.deleteSavedSearch(search.getSavedSearchId())
                        .enqueue(new DeleteSearchCallback(this, search, callback)));
    }

    private static void notifyCreated(SavedSearch search, int position) {
        for (SavedSearchCreatedListener listener : createdListeners) {
            listener.onSavedSearchCreated(search, position);
        }
    }

    /**
     * Callers get the result of copy() rather than the shared list itself.
     */
    public SavedSearchList getSavedSearches() {
        if (savedSearches != null) {
            return savedSearches.copy();
        }
        return null;
    }

    public void queueAllBadging() {
        queueBadging(savedSearches);
    }

    /**
     * The server-reported total, not the number of searches loaded so far.
     */
    public int getTotalCount() {
        return savedSearches != null ? savedSearches.totalAlerts : 0;
    }

    /**
     * Each watcher gets its own copy() of the list, built on the calling thread.
     */
    static void notifyListChanged() {
        for (SavedSearchResultWatcher listener : listListeners) {
            listener.onListLoaded(savedSearches.copy());
        }
    }

    public static void removeCreatedListener(SavedSearchCreatedListener listener) {
        createdListeners.remove(listener);
    }

    public static void removeListListener(SavedSearchResultWatcher listener) {
        listListeners.remove(listener);
    }

    public static void removeDeletedListener(SavedSearchDeletedListener listener) {
        deletedListeners.remove(listener);
    }

    public static void addCreatedListener(SavedSearchCreatedListener listener) {
        if (!createdListeners.contains(listener)) {
            createdListeners.add(listener);
        }
    }

    public static void addListListener(SavedSearchResultWatcher listener) {
        if (!listListeners.contains(listener)) {
            listListeners.add(listener);
        }
    }

    public static void addDeletedListener(SavedSearchDeletedListener listener) {
        if (!deletedListeners.contains(listener)) {
            deletedListeners.add(listener);
        }
    }

    /**
     * Replaces any earlier combined listener, since only one is held.
     */
    public static void setListener(CombinedListener listener) {
        SavedSearchNotifier.listener = listener;
    }

    public static void clearListener() {
        listener = null;
    }

    private static void notifyDeleted(SavedSearch search) {
        for (SavedSearchDeletedListener listener : deletedListeners) {
            listener.onSavedSearchDeleted(search);
        }
    }

    public static SavedSearchNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * Undoes deleteWithUndo if its delayed task has not fired: the timer is cancelled, and each
     * search goes back at its recorded index, raising the count and telling created listeners.
     * Order matters: with [a,b,c,d] minus b at 1 and d at 3, the list is [a,c]; adding b at 1 and
     * then d at 3 rebuilds [a,b,c,d].
     */
    public void commitPendingDeletion() {
        if (pendingDeletion != null && !pendingDeletion.hasRun()) {
            pendingDeletion.cancel();
            for (Map.Entry entry : pendingDeletion.sortedEntries()) {
                savedSearches.alerts.add(((Integer) entry.getValue()), ((SavedSearch) entry.getKey()));
                savedSearches.totalAlerts++;
                notifyCreated((SavedSearch) entry.getKey(), ((Integer) entry.getValue()));
            }
            pendingDeletion = null;
        }
    }

    /**
     * Moves the search to the top of the cached list, replacing any earlier copy, and queues it for badging.
     */
    void addToCache(SavedSearch search) {
        saveToPrefs(search);
        // An equal entry already cached is removed and deleted listeners are told, so listeners
        // see a delete and then a create at 0 while the count stays the same.
        if (savedSearches.alerts.contains(search)) {
            savedSearches.totalAlerts--;
            savedSearches.alerts.remove(search);
            notifyDeleted(search);
        }
        savedSearches.totalAlerts++;
        savedSearches.alerts.add(0, search);
        notifyCreated(search, 0);
        // A newly cached search is checked for new ads right away.
        badger.enqueue(search);
    }

    protected boolean isStale() {
        // Stale once more than five minutes have passed since lastFetchTime, measured with the
        // system clock rather than the injected provider; with lastFetchTime 0 it is always stale.
        return lastFetchTime < (System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES));
    }

    /**
     * Matches on the display description and returns the first hit in cache order, or null.
     */
    public SavedSearch findByQueryKey(String queryKey) {
        for (SavedSearch search : savedSearches.alerts) {
            if (search.getDisplayDescription().equals(queryKey)) {
                return search;
            }
        }
        return null;
    }

    /**
     * Return the requested page from the cache, or as much of it as is cached.
     *
     * @param page The offset of the first saved search we want
     */
    SavedSearchList getPage(int page) {
        SavedSearchList searchList = new SavedSearchList();
        searchList.totalAlerts = savedSearches.totalAlerts;
        // Example with a page size of 20 and 25 searches cached: page 20 gives maxPage min(25, 40)
        // = 25 and returns items 20 to 24, while totalAlerts still carries the overall count.
        int maxPage = Math.min(savedSearches.alerts.size(), page + getPageSize());
        // An offset past the cached size gives a smaller maxPage, and the slice stays empty
        // instead of throwing; page 30 with 25 cached gives maxPage 25.
        if (page <= maxPage) {
            searchList.alerts.addAll(savedSearches.alerts.subList(page, maxPage));
        }
        // Every slice handed out is also queued for badging.
        queueBadging(searchList);
        return searchList;
    }

    /**
     * Removes both keys that saveToPrefs writes for this id.
     */
    void removeFromPrefs(String savedSearchId) {
        SharedPreferences prefs = CoreApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(savedSearchId);
        editor.remove(savedSearchId + DESCRIPTION);
        editor.apply();
    }

    // An offset on a page boundary becomes a page number; otherwise everything up to the next boundary is requested from the start.
    void loadPage(int page, SavedSearchListCallback callback) {
        int start;
        int end = getPageSize();
        // With a page size of 20, offset 40 gives start 2 and end 20; offset 25 gives end 25 + (20
        // - 5) = 40 and start 0, so the first 40 searches are requested.
        if (page % getPageSize() != 0) {
            end = page + (getPageSize() - (page % getPageSize()));
            start = 0;
        } else {
            start = page / getPageSize();
        }
        fetchRemotePage(callback, start, end);
    }

    /**
     * True when the cache holds every entry of the page starting at this offset, capped by the
     * server total; false while the total is 0. Example: with total 25 and 25 cached, page 20
     * needs min(40, 25) = 25 cached, so the result is true.
     */
    boolean hasPage(int page) {
        if (savedSearches.totalAlerts == 0) {
            return false;
        }
        int maxPageStart = Math.min (page + getPageSize(), savedSearches.totalAlerts);
        return savedSearches.alerts.size() >= maxPageStart;
    }

    public void fetchPage(int page, SavedSearchListCallback callback) {
        // An empty cache under five minutes old is answered directly on the calling thread without
        // queueing.
        if (savedSearches.alerts.size() == 0 && !isStale()) {
            if (callback != null) {
                callback.onListLoaded(getPage(page));
            }
        } else {
            // Flushing submits the pending deletes ahead of this load, so the server list already
            // reflects them.
            cancelPendingDeletion();
            WeakReference weakCallback = new WeakReference(callback);

            taskRunner.submit(new RunnableTask(new PageLoadTask(this, weakCallback, page)));
        }
    }

    private void fetchRemotePage(SavedSearchListCallback listener, int start, int end) {
        WeakReference callback = new WeakReference(listener);

        executor.execute(() -> {
            Response<SavedSearchList> response;
            try {
                // A blocking request on the executor thread; an IOException becomes a
                // service-unavailable response that takes the error path below.
                response = (api.getAllSavedSearches(start, end).execute());
            } catch (IOException e) {
                AppLog.error(TAG, "Exception getting saved search, returning error response to app", e);
                response = HttpErrors.serviceUnavailableResponse();
            }

            if (response.isSuccessful()) {
                SavedSearchList searchList = response.body();
                // A missing alerts array is treated as an empty page.
                if(searchList.alerts == null) {
                    searchList.alerts = new ArrayList<>();
                }
                for(SavedSearch search : searchList.alerts) {
                    // Initialised flags are read from the result store here, before the
                    // main-thread post.
                    search.setInitialised(searchStore.hasNewResults(search.getSavedSearchId()));
                }
                // The shared cache and listeners are only touched on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                // The total is overwritten with the server's figure on every successful page.
                savedSearches.totalAlerts = searchList.totalAlerts;
                List<SavedSearch> alertsToMove = new ArrayList<>();
                boolean shouldUpdateUi = false;
                for (SavedSearch search : searchList.alerts) {
                    saveToPrefs(search);
                    // A search already cached is replaced in place so it keeps its position; a new
                    // one with new results triggers a list refresh. contains and indexOf rely on
                    // SavedSearch.equals.
                    if(savedSearches.alerts.contains(search)) {
                        alertsToMove.add(search);
                        int pos = savedSearches.alerts.indexOf(search);
                        savedSearches.alerts.set(pos,search);
                    } else if(search.isInitialised()) {
                        shouldUpdateUi = true;
                    }
                }
                // Remove any alerts that we've just replaced
                searchList.alerts.removeAll(alertsToMove);
                // Only searches not seen before are appended, in server order, after the existing
                // ones.
                savedSearches.alerts.addAll(searchList.alerts);

                SavedSearchListCallback savedSearchListCallback = (SavedSearchListCallback) callback.get();
                if (savedSearchListCallback != null) {
                    // The callback gets only the newly added searches, because the replaced ones
                    // were removed from searchList above; badging below covers the same subset.
                    savedSearchListCallback.onListLoaded(searchList);
                }
                if(shouldUpdateUi) {
                    notifyListChanged();
                }
                queueBadging(searchList);
                lastFetchTime = System.currentTimeMillis();
                // The queue advances inside the main-thread post, after the cache is updated.
                taskRunner.runNext();
                });
            } else {
                // On failure the cache is left as it is, lastFetchTime is zeroed so the next fetch
                // goes back to the server, and the queue advances on the executor thread.
                SavedSearchListCallback c = (SavedSearchListCallback) callback.get();
                if (c != null) {
                    c.onApiError(HttpErrors.toApiErrorCode(response.code()));
                }
                lastFetchTime = 0;
                taskRunner.runNext();
            }
        });
    }

    private void trackDeleteAttempt(SavedSearch search) {
        Uri uri = Uri.parse(search.getUrl());
        // Category and location come from the search URL's query, falling back to the defaults
        // read at construction.
        String categoryId = FormatUtils.defaultIfNull(uri.getQueryParameter("categoryId"), defaultCategoryId);
        String locationId = FormatUtils.defaultIfNull(uri.getQueryParameter("locationId"), defaultLocationId);

        analytics.withPageName("HomeSaved");
        analytics.withCategoryId(categoryId);
        analytics.withLocationId(locationId);
        analytics.sendEvent("SavedSearchDeleteAttempt");
    }

    void trackDeleteResult(SavedSearch search, boolean isSuccess) {
        Uri uri = Uri.parse(search.getUrl());
        String categoryId = FormatUtils.defaultIfNull(uri.getQueryParameter("categoryId"), defaultCategoryId);
        String locationId = FormatUtils.defaultIfNull(uri.getQueryParameter("locationId"), defaultLocationId);
        String eventName = isSuccess ? "SavedSearchDeleteSuccess" : "SavedSearchDeleteFail";

        analytics.withPageName("HomeSaved");
        analytics.withCategoryId(categoryId);
        analytics.withLocationId(locationId);
        analytics.sendEvent(eventName);
    }

    private void saveToPrefs(SavedSearch search) {
        SharedPreferences prefs = CoreApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Two keys per search, matching those removed by removeFromPrefs; apply writes in the
        // background.
        editor.putString(search.getSavedSearchId(), search.getUrl());
        editor.putString(search.getSavedSearchId()+DESCRIPTION, search.getDescription());
        editor.apply();
    }

    /**
     * Runs on the executor. The matching cached search is marked as seen and given a new update
     * time, and its ads are saved and marked read. Watchers are told only if the search had been
     * flagged as having new results, because only then does its badge change.
     */
    public void onAdsLoaded(String id, List<Ad> results) {
        executor.execute(() -> {
            boolean initializedStatus = false;
            for (SavedSearch search : SavedSearchNotifier.savedSearches.alerts) {
                if (search.getSavedSearchId().equals(id)) {
                    initializedStatus = search.isInitialised();
                    search.setInitialised(false);
                    search.setLastUpdatedDate(provider.get());
                    break;
                }
            }
            searchStore.saveResults(id, results);
            searchStore.markRead(id);
            if (initializedStatus) {
                notifyListChanged();
            }
        });
    }

    public void save(SavedSearch search) {
        // Any undoable deletion is flushed first, so its deletes are queued ahead of this create.
        cancelPendingDeletion();
        taskRunner.submit(createSaveTask(search));
    }

    public void reset() {
        savedSearches.reset();
        badger.clear();
        // Zeroing lastFetchTime makes the next fetchPage go to the server.
        lastFetchTime = 0;
    }

    private int getPageSize() {
        return pageSize;
    }

    /**
     * The search leaves the cache at once, before the server confirms, and DeleteSearchCallback
     * puts it back at the top if the request fails. Deleted listeners are told after the task is
     * submitted, even when the search was not cached.
     */
    public void delete(SavedSearch search, ApiErrorListener callback) {
        cancelPendingDeletion();
        if(savedSearches.alerts.contains(search)) {
            savedSearches.totalAlerts--;
            savedSearches.alerts.remove(search);
        } else {
            AppLog.error(TAG, "Saved search was deleted but not part of cache");
        }
        taskRunner.submit(createDeleteTask(search, callback));
        notifyDeleted(search);
    }

    /**
     * Removes the searches from the cache, thumbnail state and listeners now, but holds the server
     * deletes for the given duration. The index map is built before removal so
     * commitPendingDeletion can restore the original positions.
     */
    public void deleteWithUndo(List<SavedSearch> searchesToDelete, long duration, ApiErrorListener callback) {
        Map<SavedSearch,Integer> mapOfSavedSearches = indexSearches(searchesToDelete);

        for (SavedSearch search : searchesToDelete) {
            if (savedSearches.alerts.contains(search)) {
                savedSearches.totalAlerts--;
                savedSearches.alerts.remove(search);
                new StateUtils().removeSavedSearchThumbnail(search.getSavedSearchId());
                notifyDeleted(search);
            }
        }
        // Flushing here sends the deletes of any earlier batch before this batch replaces it.
        cancelPendingDeletion();
        pendingDeletion = new PendingDeletion(mapOfSavedSearches, duration, callback);
    }

    /**
     * A LinkedHashMap keeps the input order; a search that is not in the cache gets no entry, so
     * it is neither restored nor deleted later.
     */
    private Map<SavedSearch,Integer> indexSearches( List<SavedSearch> searchesToDelete) {
        Map<SavedSearch, Integer>  mapOfSavedSearches = new LinkedHashMap<>();
        for (SavedSearch s : searchesToDelete) {
            int index = savedSearches.alerts.indexOf(s);
            if(index > -1) {
                mapOfSavedSearches.put(s, index);
            }
        }
        return mapOfSavedSearches;
    }

    /**
     * Fires a waiting deletion early: its timer is cancelled and its deletes are submitted at
     * once. Nothing happens if there is none or it has already run or been cancelled.
     */
    private void cancelPendingDeletion() {
        if (pendingDeletion != null && !pendingDeletion.hasRun() && !pendingDeletion.isCancelled()) {
            pendingDeletion.cancel();
            pendingDeletion.execute();
            pendingDeletion = null;
        }
    }

    /**
     * Every search in the list is enqueued; the badger itself skips the ones whose refresh is not
     * yet due.
     */
    private void queueBadging(SavedSearchList response) {
        for (SavedSearch alert : response.alerts) {
            badger.enqueue(alert);
        }
    }

    /**
     * Delayed batch of deletes from deleteWithUndo, whose pendingItems map each search to its
     * former index. execute queues one delete task per search, all sharing the one weakly held
     * error listener.
     */
    protected class PendingDeletion extends DelayedTask<SavedSearch> {
        private WeakReference<ApiErrorListener> callbackRef;

        public PendingDeletion(Map<SavedSearch, Integer> map, long duration, ApiErrorListener callback) {
            super(map, duration);
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void execute() {
            for (Map.Entry<SavedSearch, Integer> entry : pendingItems.entrySet()) {
                SavedSearchNotifier.this.taskRunner.submit(
                        createDeleteTask(entry.getKey(), callbackRef.get()));
            }
        }
    }

    /**
     * Exact id match in cache order; null when the id is not cached.
     */
    public SavedSearch findByKey(String savedSearchId) {
        for(SavedSearch search : savedSearches.alerts) {
            if(search.getSavedSearchId().equals(savedSearchId)) {
                return search;
            }
        }

        return null;
    }

    public List<SavedSearch> findByParameters(SearchParameters parameters) {
        List<SavedSearch> searches = new ArrayList<SavedSearch>();
        for(SavedSearch search : savedSearches.alerts) {
            // Each cached search is compared with the query rebuilt with SAVED_SEARCH as its
            // origin, and the rebuild is repeated for every cached search.
            if(search.getSearchParameters().equals(withSavedSearchOrigin(parameters))) {
                searches.add(search);
            }
        }

        return searches;
    }

    private SearchParameters withSavedSearchOrigin(SearchParameters parameters) {
        return new SearchParametersFactory.Builder(parameters)
                .setSearchOrigin(SearchOrigin.SAVED_SEARCH)
                .build();
    }
}
