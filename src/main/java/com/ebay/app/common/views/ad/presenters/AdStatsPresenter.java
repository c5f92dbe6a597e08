/*
 * Fills an AdStats view from an Ad and then shows it. Rank is set only when the config enables it
 * and the ad is active; page number and favorites count each need their own config flag. Reply and
 * view counts are always set.
 */
package com.ebay.app.common.views.ad.presenters;

import android.view.View;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.views.ad.AdStats;

public class AdStatsPresenter {

    private AppConfig config;
    private AdStats stats;

    public AdStatsPresenter(AdStats stats) {
        this(AppConfig.getInstance(), stats);
    }

    private AdStatsPresenter(AppConfig config, AdStats stats) {
        this.config = config;
        this.stats = stats;
    }

    public void bindAd(Ad ad) {
        updateStats(ad);
    }

    private void updateStats(Ad ad) {
        if (config.isAdRankEnabled() && ad.isActive()) {
            stats.setAdRank(ad.getDisplayAdRank());
        }
        if (config.isPageNumberEnabled()) {
            stats.setPageNumber(ad.getDisplayAdPageNumber());
        }
        if (config.getWatchlistConfig().isCountEnabled()) {
            stats.setFavoritesCount(ad.getDisplayAdWatchlistCount());
        }
        stats.setAdReplyCount(ad.getDisplayAdReplyCount());
        stats.setAdViewCount(ad.getDisplayAdViewCount());
        // Runs after every setter, so the stats view is shown even when all three config-gated
        // values were skipped.
        stats.setVisibility(View.VISIBLE);
    }
}
