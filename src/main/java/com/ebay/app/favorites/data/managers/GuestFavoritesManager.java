/*
 * Keeps an in-memory map of ads beside the on-device id store. Add and remove update the map at
 * once on the caller's thread, so isFavorite answers without waiting, and they queue the store
 * write on the executor. A load reads the store on the executor, merges it with the map, cuts out
 * one page and posts it to the main thread. With the default single-thread executor, tasks run in
 * the order they were submitted.
 */
package com.ebay.app.favorites.data.managers;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.watchlist.store.WatchlistStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * {@link FavoritesManager} for a guest: the watched ads' ids are kept on the device
 * ({@link WatchlistStore}), the ads themselves for as long as the app runs. The store is used off the
 * main thread; results are delivered on it.
 */
class GuestFavoritesManager implements FavoritesManager {

    private final WatchlistStore store;
    private final Executor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by ad id. An ad passed to addFavorite replaces the stored copy in later loads, and its
     * lock also covers pendingRemovals.
     */
    private final Map<String, Ad> knownAds = new LinkedHashMap<>();
    // ids whose store removal has not run yet; guarded by knownAds
    private final List<String> pendingRemovals = new ArrayList<>();

    GuestFavoritesManager() {
        this(WatchlistStore.getInstance(), Executors.newSingleThreadExecutor());
    }

    GuestFavoritesManager(WatchlistStore store, Executor executor) {
        this.store = store;
        this.executor = executor;
    }

    @Override
    public void loadFavorites(int start, int count, FavoritesListCallback callback) {
        executor.execute(() -> {
            List<Ad> ads = new ArrayList<>();
            for (Ad stored : store.loadAds()) {
                Ad known;
                synchronized (knownAds) {
                    known = knownAds.get(stored.getId());
                    if (known == null) {
                        // An id that was removed but not yet deleted from the store is skipped.
                        // Putting it back into knownAds would make isFavorite true again.
                        if (pendingRemovals.contains(stored.getId())) {
                            continue;
                        }
                        knownAds.put(stored.getId(), stored);
                    }
                }
                ads.add(known != null ? known : stored);
            }
            // start is the page number, as for an account's watchlist
            int from = Math.min(start * count, ads.size());
            int to = Math.min(from + count, ads.size());
            // The sublist is copied, so the posted page does not hold a view over the local list.
            AdList page = new AdList(ads.size(), new ArrayList<>(ads.subList(from, to)));
            mainHandler.post(() -> callback.onSuccess(page));
        });
    }

    @Override
    public void addFavorite(Ad ad, FavoriteActionCallback callback) {
        synchronized (knownAds) {
            knownAds.put(ad.getId(), ad);
        }
        executor.execute(() -> {
            // The row is deleted before it is added, so adding an ad again leaves a single row
            // with a fresh priority timestamp.
            store.removeAd(ad.getId());
            ContentValues values = new ContentValues();
            values.put("ad_id", ad.getId());
            values.put("priority", System.currentTimeMillis());
            store.addRow(values);
            mainHandler.post(() -> callback.onSuccess(ad));
        });
    }

    @Override
    public void removeFavorite(Ad ad, FavoriteActionCallback callback) {
        synchronized (knownAds) {
            knownAds.remove(ad.getId());
            pendingRemovals.add(ad.getId());
        }
        executor.execute(() -> {
            store.removeAd(ad.getId());
            synchronized (knownAds) {
                // The id is cleared only after the store delete has run. From then on, loads no
                // longer see it in the store.
                pendingRemovals.remove(ad.getId());
            }
            mainHandler.post(() -> callback.onSuccess(ad));
        });
    }

    @Override
    public boolean isFavorite(Ad ad) {
        synchronized (knownAds) {
            return ad != null && knownAds.containsKey(ad.getId());
        }
    }
}
