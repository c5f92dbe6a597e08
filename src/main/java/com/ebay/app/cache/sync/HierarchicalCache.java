package com.ebay.app.cache.sync;

import app.logging.AppLog;

import com.ebay.app.cache.JsonFileCache;
import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.common.networking.SyncCall;
import com.ebay.app.common.networking.api.HttpErrors;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.startup.ConfigResult;
import com.ebay.app.common.utils.ApiCallback;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Manages access to a cached {@link HierarchicalItem} tree structure
 *
 * @param <T> the data model stored in the cache
 */
public abstract class HierarchicalCache<T extends HierarchicalItem<T>> {

    /**
     * Every node of the current tree, keyed by ID. It is rebuilt from the root on each setRoot and
     * is null until a root is set, which makes isEmpty true.
     */
    private Map<String, T> itemsById;

    /**
     * Maps a lower-cased name to a lower-cased ID. Entries are only ever added by indexItem;
     * setRoot starts a new index, while clear keeps earlier ones.
     */
    private Map<String, String> nameToIdIndex = new HashMap<>();

    /**
     * Time, measured as wall-clock millis, of last successful load from the server
     */
    private long lastFetchTime = 0;

    //lock for when accessing pendingCallbacks or calling functions that need to modify it
    private Object lock = new Object();
    /**
     * Set when a local load or server fetch is queued, and cleared when that work ends. While it
     * is set, requestLoad on an empty cache starts nothing and leaves the callback to wait for the
     * running work.
     */
    private volatile boolean refreshing;

    /**
     * Server data younger than this (3,600,000 ms) counts as fresh, and the network call is
     * skipped.
     */
    private static final long refreshIntervalMillis = TimeUnit.HOURS.toMillis(1);
    protected JsonFileCache<T> localStore;
    protected Executor executor;
    protected SyncCall<T> remoteSource;
    private T rootItem;

    private ConcurrentLinkedQueue<WeakReference<ApiCallback<Void>>> pendingCallbacks = new ConcurrentLinkedQueue<>();
    /**
     * Completed through completeCallback on every successful notification, before any pending
     * callback.
     */
    private final ApiCallback<Void> refreshCallback = new StartupCallback(this);
    final BehaviorSubject<ConfigResult.IdleResult> loadEvents = BehaviorSubject.create();
    final BehaviorSubject<ConfigResult.ApiErrorResult> errorEvents = BehaviorSubject.create();

    protected HierarchicalCache(JsonFileCache<T> localStore, Executor executor, SyncCall<T> remoteSource) {
        this.localStore = localStore;
        this.executor = executor;
        this.remoteSource = remoteSource;
    }

    /**
     * Reads the local store on the executor. A usable local tree releases waiters at once;
     * otherwise they wait for fetchFromServer.
     */
    private void refreshInBackground() {
        refreshing = true;
        executor.execute(() -> {
            if (loadFromLocal()) {
                notifySuccess();
            }
        });
    }

    /**
     * For example, a fetch at time t stays fresh until t + 3,600,000 ms. An empty cache is never
     * fresh, whatever lastFetchTime holds.
     */
    private boolean isFresh() {
        return !isEmpty() && lastFetchTime >= System.currentTimeMillis() - refreshIntervalMillis;
    }

    /**
     * Load root item from remote server.  Notify any listeners afterward
     */
    private void fetchFromServer() {
        // Data that is still fresh skips the network, but waiting callbacks are still released.
        if (isFresh()) {
            notifySuccess();
            refreshing = false;
            return;
        }

        try {
            boolean isEmpty = isEmpty();
            // Whether a tree is already held is passed to the remote call.
            Response<T> response = remoteSource.getResponse(isEmpty);
            if (response != null && response.isSuccessful()) {
                T rootItem = copyItem(response.body());
                setRoot(rootItem);
                lastFetchTime = System.currentTimeMillis();
                // Callbacks fire before the tree is written to the local store, so waiters are not
                // delayed by the write.
                notifySuccess();
                localStore.save(rootItem);
            } else {
                // A missing response is reported as status 500.
                int statusCode = (response == null) ? 500 : response.code();
                // 304 Not Modified: the current data is still valid
                if (statusCode != 304) {
                    this.notifyError(
                            new ApiError(
                                    HttpErrors.toApiErrorCode(statusCode),
                                    statusCode,
                                    response != null ? response.message() : null));
                } else {
                    // A 304 keeps the current tree but restarts the one-hour freshness window.
                    lastFetchTime = System.currentTimeMillis();
                    notifySuccess();
                }
            }
        } catch (IOException e) {
            AppLog.error(getLogTag(), "Exception attempting to call retrieve data from server", e);
            // A failed call is reported to every pending callback as a network failure.
            this.notifyError(ApiError.networkFailure());
        } finally {
            // Runs on every exit path, including unchecked exceptions, so a later requestLoad can
            // start new work.
            refreshing = false;
        }
    }


    /**
     * Returns true only when the stored tree passes isValid and indexing leaves the cache
     * non-empty. Null or invalid data leaves the current root untouched.
     */
    private boolean loadFromLocal() {
        T rootItem = localStore.load();
        rootItem = copyItem(rootItem);

        if (rootItem == null || !isValid(rootItem)) {
            return false;
        }

        setRoot(rootItem);
        return !isEmpty();
    }

    private T copyItem(T item) {
        // A null item passes through unchanged; a copy is made only when the subclass asks for
        // one.
        if (isCopyRequired() && item != null) {
            return new ItemTreeFlattener<T>().buildTree(item);
        }
        return item;
    }

    /**
     * Root and map are replaced together under the instance lock. Both hooks run after the map is
     * rebuilt, while the lock is still held.
     */
    protected synchronized void setRoot(T rootItem) {
        this.rootItem = rootItem;
        nameToIdIndex.clear();
        itemsById = buildItemMap(this.rootItem);
        onItemsChanged();
        onDataUpdated();
    }

    /**
     * Trigger callbacks after caching logic is complete
     */
    protected abstract void onDataUpdated();

    /**
     * Triggered when items in the cache change.
     */
    protected abstract void onItemsChanged();

    /**
     * Validates loaded item
     *
     * @param item the item to validate
     * @return true if the item can be used
     */
    protected abstract boolean isValid(T item);

    /**
     * By default the parsed tree is used as it is; subclasses override this to get a rebuilt copy.
     */
    protected boolean isCopyRequired() {
        return false;
    }

    public String getRootId() {
        return getRoot().getId();
    }

    public List<String> getRootIds() {
        // A mutable single-element list, so callers may add to it.
        return new ArrayList<>(Arrays.asList(getRootId()));
    }

    public synchronized T getRoot() {
        // With nothing loaded, this starts a load and returns the subclass's fetchRoot result, not
        // the loaded tree.
        if (rootItem == null) {
            ensureLoaded();
            return fetchRoot();
        }
        return rootItem;
    }

    public int getItemCount() {
        return itemsById != null ? itemsById.size() : 0;
    }

    public synchronized boolean isEmpty() {
        return rootItem == null || itemsById == null;
    }

    /**
     * Leaves the name index and lastFetchTime in place. isFresh still reports false afterwards
     * because the cache is empty.
     */
    public synchronized void clear() {
        itemsById = null;
        rootItem = null;
    }

    public void refresh() {
        requestLoad(null);
    }

    private void ensureLoaded() {
        refresh();
    }

    protected abstract T fetchRoot();

    protected abstract String getLogTag();

    private Map<String, T> buildItemMap(T root) {
        Map<String, T> map = new HashMap<>();
        indexItem(root, map);

        return map;
    }

    public T getItem(String id) {
        // A null or unknown ID falls back to the root.
        if (id == null || getItemsById().get(id) == null) {
            return getRoot();
        }
        return getItemsById().get(id);
    }

    /**
     * Adds an item to the cache and notifies subscribers of data change
     * @param child item to add
     */
    public void putItem(T child) {
        itemsById.put(child.getId(), child);
        onItemsChanged();
        onDataUpdated();
    }

    /**
     * Depth-first walk; every node needs a non-null ID and name. When IDs repeat, the last node
     * visited wins; names that differ only in case map to the last ID visited.
     */
    private void indexItem(T item, Map<String, T> map) {
        if (item == null) {
            return;
        }

        map.put(item.getId(), item);
        nameToIdIndex.put(item.getName().toLowerCase(), item.getId().toLowerCase());
        List<T> children = item.getChildren();
        for (HierarchicalItem<T> child : children) {
            indexItem((T) child, map);
        }
    }

    /**
     * Attempts to retrieve the ID for the specified name.
     * This function bases the search on the cached data and should generally not be used to validate ID matches
     *
     * @param name string name to search for
     * @return ID if found, null if not
     */
    public synchronized String getIdForName(String name) {
        // Lookup is case-insensitive; the name must not be null.
        return nameToIdIndex.get(name.toLowerCase());
    }

    public Map<String, T> getItemsById() {
        // The field is read once, so a concurrent clear cannot null it between the check and the
        // return. With nothing loaded, this starts a load and returns a new empty map, so writes
        // to that map are not kept.
        Map<String, T> itemsById = this.itemsById;
        if (itemsById == null) {
            ensureLoaded();
            itemsById = new HashMap<>();
        }

        return itemsById;
    }

    public List<T> getItems(List<String> ids) {
        List<T> foundItems = new ArrayList<>();
        for (String id : ids) {
            T item = getItemsById().get(id);
            if (item != null) {
                foundItems.add(item);
            }
        }
        return foundItems;
    }

    public Observable<ConfigResult.ApiErrorResult> getErrorEvents() {
        return errorEvents;
    }

    public Observable<ConfigResult.IdleResult> getLoadEvents() {
        return loadEvents;
    }

    public boolean hasErrorEvents() {
        return errorEvents.hasValue();
    }

    /**
     * ID resolver  that will resolve an item to a valid ID.  This is intended for cases where an ID has been cached
     * and may no longer be valid.  This function will find the correct ID based on available data.
     *
     * If it cannot resolve an ID, the value provided will be returned.
     *
     * @param savedId previously saved ID
     * @return resolved ID, or the given ID if it cannot be resolved
     */
    public String resolveId(String savedId) {
        // Any exception during lookup is logged, and the given ID is returned unchanged.
        try {
            T item = getItem(savedId);
            return item.getId();
        } catch (Exception ex) {
            AppLog.error(getLogTag(), "Failed to get " + savedId + " for " + this.getClass().getSimpleName() + ".  Assuming ID is valid", ex);
        }
        //if item is not found, just assume it's valid
        return savedId;
    }

    /**
     * Requests that data is loaded, including a list of callbacks to be notified once loaded.
     *
     * @param newCallback to be notified once loaded
     */
    public void requestLoad(ApiCallback<Void> newCallback) {
        // Registered before the checks, so a load that is already running delivers to this
        // callback too.
        addCallback(newCallback);

        // Cached data answers callbacks immediately, and a server refresh still runs. An empty,
        // idle cache gets both a local read and a server fetch.
        if (!isEmpty()) {
            notifySuccess();
            scheduleServerRefresh();
        } else if (!refreshing) {
            refreshInBackground();
            scheduleServerRefresh();
        }
    }

    private void addCallback(ApiCallback<Void> newCallback) {
        // Null is ignored. Callbacks are held weakly, so one with no other strong reference may be
        // collected and never called.
        if (newCallback == null) {
            return;
        }

        synchronized (this) {
            pendingCallbacks.add(new WeakReference<>(newCallback));
        }
    }

    private void scheduleServerRefresh() {
        refreshing = true;
        executor.execute(this::fetchFromServer);
    }

    private void notifySuccess() {
        // Drains the queue under the lock. Each callback is called at most once and removed;
        // callbacks added during delivery are drained as well.
        synchronized (lock) {
            completeCallback(refreshCallback);
            WeakReference<ApiCallback<Void>> item = pendingCallbacks.poll();
            while (item != null) {
                ApiCallback<Void> callback = item.get();
                if (callback != null) {
                    callback.onSuccess(null);
                }
                item = pendingCallbacks.poll();
            }
        }
    }

    protected void completeCallback(ApiCallback<Void> callback) {
        callback.onSuccess(null);
    }

    private void notifyError(ApiError apiError) {
        // Errors go to errorEvents first, then to each pending callback. refreshCallback is not
        // completed on error.
        synchronized (lock) {
            errorEvents.onNext(new ConfigResult.ApiErrorResult(apiError));
            WeakReference<ApiCallback<Void>> item = pendingCallbacks.poll();
            while (item != null) {
                ApiCallback<Void> callback = item.get();
                if (callback != null) {
                    callback.onError(apiError);
                }
                item = pendingCallbacks.poll();
            }
        }
    }
}
