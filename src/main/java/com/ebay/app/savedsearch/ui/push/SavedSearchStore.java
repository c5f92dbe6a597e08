/*
 * Keeps the bodies of saved-search alerts that have not been cleared, keyed by alert id in a
 * private preferences file. Clearing empties that file and cancels the shared notification
 * together.
 */
package com.ebay.app.savedsearch.ui.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.ebay.app.common.utils.CoreApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SavedSearchStore {

    public void clearAlerts() {
        NotificationManager notificationManager = (NotificationManager) CoreApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(10000000);

        SharedPreferences settings = CoreApplication.getInstance().getSharedPreferences("SAVED_SEARCH_PREF_KEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.apply();
    }

    public List<String> saveAndListAlerts(String alertId, String body) {
        SharedPreferences sharedPreferences = CoreApplication.getInstance().getSharedPreferences("SAVED_SEARCH_PREF_KEY", Context.MODE_PRIVATE);
        Map<String, ?> allAlerts = sharedPreferences.getAll();
        List<String> savedAlerts = new ArrayList<>(allAlerts.size());

        // Reads a snapshot before writing. A new id's body is listed first, and every earlier body
        // follows in map order. A repeated id is not stored again, and its new body is not listed.
        // Example: with A stored, a push for B gives two entries, while a second push for A gives
        // one.
        if (!allAlerts.containsKey(alertId)) {
            savedAlerts.add(body);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(alertId, body);
            editor.apply();
        }

        for (String key : allAlerts.keySet()) {
            savedAlerts.add(allAlerts.get(key).toString());
        }

        return savedAlerts;
    }
}
