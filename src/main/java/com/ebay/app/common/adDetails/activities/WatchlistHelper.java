/*
 * Toggles an ad in the watchlist for the ad details activity. A watched ad is deleted, and an
 * unwatched ad is added only while the watchlist can take more; each change is reported to the
 * activity by an event name.
 */
package com.ebay.app.common.adDetails.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ebay.app.common.analytics.AnalyticsUtils;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.watchlist2.WatchlistManager;
import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.userAccount.UserAccountManager;

class WatchlistHelper {
    private SharedPreferences preferences;
    private MessageBoxConfig messageBoxManager;
    private UserAccountManager userAccount;
    private WatchlistManager watchlistRepository;
    private AdDetailsBaseActivity activity;

    /**
     * The short constructor fills in the default shared preferences and the app's singletons; the
     * long one takes them as given.
     */
    WatchlistHelper(AdDetailsBaseActivity activity) {
        this(activity,
                PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance()),
                MessageBoxConfig.getConfig(),
                UserAccountManager.getInstance(),
                WatchlistManager.getInstance());
    }

    public void toggleWatchlist(Ad ad) {
        if (watchlistRepository.contains(ad)) {
            watchlistRepository.deleteAd(ad);
            activity.notifyApptentiveWatchlistEvent("Watchlist_Delete");
        } else if (watchlistRepository.canAddMoreAds()) {
            watchlistRepository.setPendingDeletion(1, AnalyticsUtils.getRecentPageViewName());
            watchlistRepository.addAd(ad);
            activity.notifyApptentiveWatchlistEvent("Watchlist_Add");
        }

        // The favorite menu item is refreshed on every call, including when the list was full and
        // nothing changed.
        activity.updateFavoriteMenuItemVisibility();
    }

    public WatchlistHelper(AdDetailsBaseActivity activity,
                    SharedPreferences preferences,
                    MessageBoxConfig messageBoxManager,
                    UserAccountManager userAccount,
                    WatchlistManager watchlistRepository) {
        this.activity = activity;
        this.preferences = preferences;
        this.messageBoxManager = messageBoxManager;
        this.userAccount = userAccount;
        this.watchlistRepository = watchlistRepository;
    }
}
