/*
 * Tracks how often the save-search reminder was started, dismissed and displayed, storing three
 * counters in default SharedPreferences so they survive across instances. shouldShowReminder
 * combines the config flag, the start and dismiss limits, and whether the recent-search manager
 * holds the given search. addTrackingData copies the start and dismiss counts into analytics
 * labels. resetCounts zeroes all three counters.
 */
package com.ebay.app.saveSearchReminder;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.recentsearch.cache.RecentSearchManager;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

public class SaveSearchReminderTracker {

    private SharedPreferences prefs;

    private AppConfig config;
    private RecentSearchManager recentSearchManager;

    /**
     * Limits are compared with strict less-than. Dismiss counts 0 or 1 still allow the reminder, 2
     * blocks it; start counts 0 to 2 allow it, 3 blocks it.
     */
    private int maxDismissCount = 2;
    private int maxStartCount = 3;

    public SaveSearchReminderTracker() {
        this(PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance()), AppConfig.getInstance(),
                RecentSearchManager.getInstance());
    }

    public SaveSearchReminderTracker(SharedPreferences sp, AppConfig config, RecentSearchManager recentSearchManager) {
        this.prefs = sp;
        this.config = config;
        this.recentSearchManager = recentSearchManager;
    }

    public int getDismissCount() {
        // A missing key reads as 0, so a fresh install starts all counters at zero.
        return prefs.getInt("SaveSearchReminderDismissCount", 0);
    }

    public int getDisplayCount() {
        return prefs.getInt("SaveSearchReminderDisplayCount", 0);
    }

    public int getStartCount() {
        return prefs.getInt("SaveSearchReminderStartCount", 0);
    }

    public void incrementDismissCount() {
        // apply() writes to disk in the background, but SharedPreferences updates its in-memory
        // value immediately, so the next get sees the new count.
        prefs.edit().putInt("SaveSearchReminderDismissCount", getDismissCount() + 1).apply();
    }

    public void incrementDisplayCount() {
        prefs.edit().putInt("SaveSearchReminderDisplayCount", getDisplayCount() + 1).apply();
    }

    public void incrementStartCount() {
        prefs.edit().putInt("SaveSearchReminderStartCount", getStartCount() + 1).apply();
    }

    /**
     * Each key is written in its own edit and apply.
     */
    public void resetCounts() {
        prefs.edit().putInt("SaveSearchReminderDismissCount", 0).apply();
        prefs.edit().putInt("SaveSearchReminderStartCount", 0).apply();
        prefs.edit().putInt("SaveSearchReminderDisplayCount", 0).apply();
    }

    public boolean shouldShowReminder(SearchParameters searchParameters) {
        // The lookup uses the parameters rebuilt with search redirect disallowed; only that
        // rebuilt value is passed to hasSearch.
        searchParameters = new SearchParametersFactory.Builder(searchParameters).setAllowSearchRedirect(false).build();
        // && short-circuits, so with the feature disabled no counters or recent searches are read.
        return config.isSaveSearchReminderEnabled() &&
                (getStartCount() < maxStartCount) &&
                (getDismissCount() < maxDismissCount) &&
                (recentSearchManager.hasSearch(searchParameters));
    }

    public AnalyticsBuilder addTrackingData(AnalyticsBuilder analyticsBuilder) {
        // Example: start count 1 and dismiss count 0 give label "SaveSearchNotificationClick=1"
        // with detail "SaveSearchNotificationDecline=0". The click label comes from the start
        // count.
        analyticsBuilder.withLabel("SaveSearchNotificationClick=" + getStartCount());
        analyticsBuilder.appendLabelDetail("SaveSearchNotificationDecline=" + getDismissCount());
        return analyticsBuilder;
    }
}
