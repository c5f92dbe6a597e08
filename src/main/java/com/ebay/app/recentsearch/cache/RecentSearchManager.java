/*
 * Keeps an ordered in-memory list of recent searches that mirrors a RecentSearchStore, and tells
 * registered listeners about each change. Store writes and reloads run on a single-thread
 * executor, one at a time in submission order, while removals change the list at once and reach
 * the store later. An undoable removal is held in a PendingRemovals batch until it is flushed,
 * which commits its deletes, or undone, which reinserts the items. Most public entry points flush
 * first, so a waiting batch never overlaps a new change.
 */
package com.ebay.app.recentsearch.cache;

import app.logging.StringUtils;

import com.ebay.app.cache.sync.DelayedTask;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.recentsearch.store.RecentSearchStore;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.recentSearch.models.RecentSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RecentSearchManager {

    private static final Object lock = new Object();
    private static RecentSearchManager instance;
    /**
     * Each notify method wraps its loop over this set in synchronized(listeners), because the
     * synchronized wrapper only guards single calls.
     */
    private final Set<RecentSearchListener> listeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap()));
    /**
     * Shared by callers and the executor thread; compound steps such as iterate-then-modify lock
     * on the list itself.
     */
    protected List<RecentSearch> recentSearches = Collections.synchronizedList(new ArrayList());
    RecentSearchStore searchStore = new RecentSearchStore();
    /**
     * Has a single thread, so syncs, merges and store deletes never run at the same time as each
     * other.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Holds the batch of the last undoable removal, or null once that batch has been flushed or
     * undone.
     */
    private PendingRemovals pendingRemovals;
    private AnalyticsBuilder analytics = new AnalyticsBuilder();

    private RecentSearchManager() {

    }

    /**
     * Creates the one shared manager on first use; the check and the creation share one lock, so
     * concurrent first calls still yield a single instance.
     */
    public static RecentSearchManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new RecentSearchManager();
            }
        }
        return instance;
    }

    /*
     * Some private helper methods
     */

    private void flushPending() {
        // Only a batch that is still waiting is committed: cancelling stops its delayed run, and
        // execute then queues the deletes right away, so each item is deleted once.
        if (pendingRemovals != null && !pendingRemovals.hasRun() && !pendingRemovals.isCancelled()) {
            pendingRemovals.cancel();
            pendingRemovals.execute();
            pendingRemovals = null;
        }
    }

    public RecentSearch getMostRecent() {
        if (recentSearches.isEmpty()) {
            // An empty list yields a fresh RecentSearch rather than null; otherwise the entry at
            // index 0 counts as the most recent.
            return new RecentSearch();
        }

        return recentSearches.get(0);
    }

    public List<RecentSearch> getRecentSearches() {
        // Returns the live synchronized list, so callers see later changes and should lock on it
        // while iterating.
        return recentSearches;
    }

    /*
     * Undo a pending removal. This inserts the removed items back into the
     * proper section of the cache.
     */

    public void undoPendingRemovals() {
        if (pendingRemovals != null) {
            pendingRemovals.cancel();
            // A batch that already ran has its deletes queued or done, so nothing is restored.
            if (pendingRemovals.hasRun()) {
                pendingRemovals = null;
                return;
            }

            synchronized (recentSearches) {
                // Each item goes back at the index it had before removal, and listeners learn of
                // it through onSearchMoved with that index.
                for (Map.Entry e : pendingRemovals.sortedEntries()) {
                    recentSearches.add((Integer) e.getValue(), (RecentSearch) e.getKey());
                    notifyInserted((RecentSearch) e.getKey(), (Integer) e.getValue());
                }
            }
            pendingRemovals = null;
        }
    }

    public void refresh(boolean isUserSignedIn) {
        // Flushing first puts any queued deletes ahead of the reload on the single-thread
        // executor.
        flushPending();
        executor.execute(() -> sync(isUserSignedIn));

    }

    public boolean hasSearch(SearchParameters searchParam) {
        flushPending();
        synchronized (recentSearches) {
            for (RecentSearch rs : recentSearches) {
                // Compares whole SearchParameters with equals, so a search matches only when its
                // parameters are equal.
                if (rs.getSearchParameters().equals(searchParam)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends an attempt event and then a success event, setting the category and the search again
     * before each one.
     */
    final void trackDelete(RecentSearch rs) {
        analytics.withCategory("SearchRecentSearches");
        analytics.withRecentSearch(rs);
        analytics.sendEvent("RecentSearchDeleteAttempt");
        analytics.withCategory("SearchRecentSearches");
        analytics.withRecentSearch(rs);
        analytics.sendEvent("RecentSearchDeleteSuccess");
    }

    private void storeSearch(String id, SearchParameters searchParameters, String auditIdentifier) {
        searchStore.updateSearch(id, searchParameters, auditIdentifier);
        // Reloads with the flag set, so the cache is replaced from the store after every write.
        sync(true);
    }

    private void sync(boolean isUserSignedIn) {
        //Only reload from the store if the cache is empty or the flag is set.
        if (recentSearches.isEmpty() || isUserSignedIn) {
            setSearches(searchStore.getRecentSearches());
        } else {
            // When the cache has items and the flag is off, listeners still receive the current
            // list.
            notifyListsChanged();
        }
    }

    private void addSearch(SearchParameters searchParams) {
        searchStore.add(searchParams);
        sync(true);
    }

    public void saveSearch(SearchParameters searchParams) {
        mergeSearch(searchParams, null);
    }

    public void saveSearchWithLabel(SearchParameters searchParams, String notificationType) {
        mergeSearch(searchParams, notificationType);
    }

    private void mergeSearch(SearchParameters searchParams, String auditIdentifier) {
        flushPending();
        // Runs on the executor, so the cache it scans reflects every earlier task. A blank keyword
        // matches an entry that also has a blank keyword and an equal category id; otherwise
        // entries match on an equal keyword. A match is rewritten in the store under that entry's
        // query as id; with no match the parameters are added as a new search.
        executor.execute(() -> {
            if (StringUtils.isBlank(searchParams.getKeyword())) {
                synchronized (recentSearches) {
                    for (RecentSearch rs : recentSearches) {
                        SearchParameters rParam = rs.getSearchParameters();
                        if (StringUtils.isBlank(rParam.getKeyword()) &&
                                rParam.getCategoryId().equals(searchParams.getCategoryId())) {
                            // Returning at once matters: storeSearch reloads, which clears and
                            // refills the list this loop iterates. The lock is reentrant, so
                            // setSearches can take it here.
                            storeSearch(rs.getQuery(), searchParams, auditIdentifier);
                            return;
                        }
                    }
                }
                addSearch(searchParams);
            } else {
                synchronized (recentSearches) {
                    for (RecentSearch rs : recentSearches) {
                        if (rs.getSearchParameters().getKeyword().equals(searchParams.getKeyword())) {
                            storeSearch(rs.getQuery(), searchParams, auditIdentifier);
                            return;
                        }
                    }
                }
                addSearch(searchParams);
            }
        });
    }

    private Map<RecentSearch, Integer> indexSearches(List<RecentSearch> toRemove) {
        // The LinkedHashMap keeps the order of toRemove, and searches missing from the cache are
        // left out. Example: a cache of [A, B, C, D] and toRemove [D, B] give {D=3, B=1}.
        Map<RecentSearch, Integer> indices = new LinkedHashMap();

        for (RecentSearch rs : toRemove) {
            int index = recentSearches.indexOf(rs);
            if (index > -1) {
                indices.put(rs, index);
            }
        }

        return indices;
    }

    protected void notifyRemoved(RecentSearch rs) {
        synchronized (listeners) {
            for (RecentSearchListener listener : listeners) {
                listener.onSearchRemoved(rs);
            }
        }
    }

    public List<RecentSearch> getSearchesCopy() {
        // A snapshot, so later changes to the cache don't show up in it.
        return new ArrayList(recentSearches);
    }

    public void removeListener(RecentSearchListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void removeSearch(RecentSearch rs) {
        flushPending();

        synchronized (recentSearches) {
            // Null or absent searches are ignored; the item leaves the cache and the listeners at
            // once, while the store delete and analytics run later on the executor.
            if (rs != null && recentSearches.contains(rs)) {
                recentSearches.remove(rs);
                notifyRemoved(rs);
                executor.execute(() -> {
                    searchStore.deleteById(rs.getQuery());
                    trackDelete(rs);
                });

            }
        }
    }

    public void removeSearchesUndoable(List<RecentSearch> searches, long delay) {
        // Indices are taken before anything is removed, so they refer to positions in the list as
        // it was, and undo reinserts at those positions.
        Map<RecentSearch, Integer> indices = indexSearches(searches);
        synchronized (recentSearches) {
            for (RecentSearch s : searches) {
                if (recentSearches.contains(s)) {
                    recentSearches.remove(s);
                    notifyRemoved(s);
                }
            }
        }
        // Flushing after the removal commits the previous batch, if it is still waiting, before
        // this batch replaces it, so the earlier items can no longer be restored.
        flushPending();
        // The new batch holds the indices and the delay; until it runs, undoPendingRemovals can
        // restore its items.
        pendingRemovals = new PendingRemovals(indices, delay);
    }

    protected void notifyListsChanged() {
        synchronized (listeners) {
            for (RecentSearchListener listener : listeners) {
                // Each listener gets its own copy, so a listener that changes it affects neither
                // the cache nor the other listeners.
                listener.onSearchesChanged(new ArrayList(recentSearches));
            }
        }
    }

    protected void notifyInserted(RecentSearch rs, int idx) {
        synchronized (listeners) {
            for (RecentSearchListener listener : listeners) {
                listener.onSearchMoved(rs, idx);
            }
        }
    }

    public void addListener(RecentSearchListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    protected void setSearches(List<RecentSearch> searches) {
        synchronized (recentSearches) {
            // The clear and refill happen under one lock, so no reader sees a half-filled list;
            // listeners are told only after the lock is released.
            recentSearches.clear();
            recentSearches.addAll(searches);
        }
        notifyListsChanged();
    }

    public interface RecentSearchListener {
        void onSearchesChanged(List<RecentSearch> searches);

        void onSearchRemoved(RecentSearch removed);

        void onSearchMoved(RecentSearch moved, int newPosition);
    }

    /**
     * A delayed batch of removed searches, each mapped to the index it had in the cache.
     */
    protected class PendingRemovals extends DelayedTask<RecentSearch> {

        // Lets the delete tasks reach the owning manager
        final RecentSearchManager manager = RecentSearchManager.this;

        public PendingRemovals(Map<RecentSearch, Integer> items, long delay) {
            super(items, delay);
        }

        @Override
        public void execute() {

            // Queues one delete task per entry on the manager's executor, so the deletes run in
            // order after any earlier tasks.
            for (Map.Entry e : pendingItems.entrySet()) {
                executor.execute(new DeleteRecentSearchTask(this, e));
            }
        }
    }
}
