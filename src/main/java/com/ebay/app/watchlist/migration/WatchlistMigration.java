package com.ebay.app.watchlist.migration;

import app.logging.AppLog;

import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.watchlist.store.WatchlistStore;
import com.ebay.app.watchlist2.WatchlistManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * Moves ads from the local store into WatchlistManager once a fresh server list arrives, then
 * empties the local store.
 */
public class WatchlistMigration extends AdRepository.AdUpdatedListenerAdapter {

    private static final String LOG_TAG = AppLog.tagFor(WatchlistMigration.class);

    private List<Ad> localAds;
    private WeakReference<BaseActivity> activityRef;

    /**
     * The list is reversed in place, so the caller's list changes too.
     */
    public WatchlistMigration(List<Ad> localAds) {
        this.localAds = localAds;

        // reversed since the manager adds each ad at the top of its list
        Collections.reverse(localAds);
    }

    public boolean hasLocalAds() {
        return localAds.size() > 0;
    }

    private void startMigration() {
        beginMigration();
    }

    /**
     * The listener is registered before the refresh starts, so the delivery cannot be missed.
     */
    private void beginMigration() {
        AppLog.debug(LOG_TAG, "beginMigration");
        WatchlistManager.getInstance().addAdUpdatedListener(this);
        WatchlistManager.getInstance().forceRefresh(); // we need to ensure we get a fresh list of ads even if we're within the 5 minutes threshold
    }

    /**
     * Runs on its own thread because the store rejects calls on the main thread.
     */
    private void clearLocalStore() {
        new Thread(() -> {
            WatchlistStore.getInstance().clearAll();
        }).start();
    }


    @Override
    public void onDeliverAdsList(List<Ad> ads, boolean fromServer) {
        // Set only by attach. If the activity is gone, the listener is removed and no merge
        // happens.
        BaseActivity activity = activityRef.get();
        if(activity != null){
            activity.runOnUiThread(()->{
                WatchlistManager.getInstance().removeAdUpdatedListener(this);
                mergeWithServer();
            });
        } else {
            WatchlistManager.getInstance().removeAdUpdatedListener(this);
        }
    }
    
    private void mergeWithServer() {
        AppLog.debug(LOG_TAG, "mergeServerAndLocalWatchlist");
        // cacheAds skips ads already in the cache, so ads the server returned are not added again.
        WatchlistManager.getInstance().cacheAds(localAds);
        clearLocalStore();
    }

    public void attach(BaseActivity activity){
        activityRef = new WeakReference<>(activity);
        startMigration();
    }
}
