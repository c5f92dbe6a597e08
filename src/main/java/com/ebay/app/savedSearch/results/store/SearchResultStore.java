package com.ebay.app.savedSearch.results.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;

import java.util.List;

/**
 * Remembers, per saved search, the newest ad found by badging and the newest ad the user has
 * seen, so a search shows a badge while it has ads the user has not seen. Kept in the preferences
 * "SavedSearchResultStore" as id + ".newest" and id + ".seen".
 */
public class SearchResultStore {
    private static final String PREFS_NAME = "SavedSearchResultStore";
    private static final String NEWEST = ".newest";
    private static final String SEEN = ".seen";

    private SharedPreferences prefs() {
        return CoreApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Records the newest ad found for the search. The first result of a search only sets what
     * counts as seen, so a new search starts without a badge.
     */
    public void saveResults(String savedSearchId, AdList results) {
        saveResults(savedSearchId, results != null ? results.getAdList() : null);
    }

    public void saveResults(String savedSearchId, List<Ad> results) {
        if (results == null || results.isEmpty() || results.get(0).getId() == null) {
            return;
        }
        String newest = results.get(0).getId();
        SharedPreferences.Editor editor = prefs().edit().putString(savedSearchId + NEWEST, newest);
        if (!prefs().contains(savedSearchId + SEEN)) {
            editor.putString(savedSearchId + SEEN, newest);
        }
        editor.apply();
    }

    public boolean hasNewResults(String savedSearchId) {
        String newest = prefs().getString(savedSearchId + NEWEST, null);
        return newest != null && !newest.equals(prefs().getString(savedSearchId + SEEN, null));
    }

    public void markRead(String savedSearchId) {
        String newest = prefs().getString(savedSearchId + NEWEST, null);
        if (newest != null) {
            prefs().edit().putString(savedSearchId + SEEN, newest).apply();
        }
    }

    public void removeResults(String savedSearchId) {
        prefs().edit().remove(savedSearchId + NEWEST).remove(savedSearchId + SEEN).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
