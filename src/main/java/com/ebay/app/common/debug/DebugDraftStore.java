/*
 * Saves, lists, loads and clears debug copies of ads in one private preferences file, with one
 * Gson JSON string per draft name. Loading parses the JSON back into an Ad and pushes it into the
 * DraftAd singleton. Every public operation except listing reports its outcome in a short toast.
 */
package com.ebay.app.common.debug;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import app.logging.AppLog;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.postAd.models.DraftAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.Set;

public class DebugDraftStore {
    private static final String TAG = AppLog.tagFor(DebugDraftStore.class);

    public static void clearDrafts() {
        draftPreferences().edit().clear().apply();
        ViewUtils.showToast("Drafts cleared", Toast.LENGTH_SHORT);
    }

    public static String[] listDraftKeys() {
        Map<String, ?> drafts = draftPreferences().getAll();
        Set<String> keys = drafts.keySet();
        return keys.toArray(new String[keys.size()]);
    }

    private static SharedPreferences draftPreferences() {
        // Mode 0 is Context.MODE_PRIVATE; every draft lives in this one file, keyed by the name
        // given to saveDraft.
        return CoreApplication.getInstance().getSharedPreferences("DebugDrafts", 0);
    }

    public static void saveDraft(String name, Ad ad) {
        if (TextUtils.isEmpty(name) || ad == null) {
            ViewUtils.showToast("Draft *not* saved", Toast.LENGTH_SHORT);
        } else {
            Gson gson = new GsonBuilder().create();
            SharedPreferences prefs = draftPreferences();
            // Saving under an existing name replaces that draft; apply writes asynchronously.
            prefs.edit().putString(name, gson.toJson(ad)).apply();
            ViewUtils.showToast("Draft saved", Toast.LENGTH_SHORT);
        }
    }

    private static Ad readDraft(String name) {
        try {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(draftPreferences().getString(name, ""), Ad.class);
        } catch (Exception e) {
            // Parse failures are logged and turned into null, so loadDraft treats them like a
            // missing draft.
            AppLog.error(TAG, "Failed to load draft", e);
            return null;
        }
    }

    public static boolean loadDraft(String name) {
        try {
            Ad ad = readDraft(name);
            if (ad != null) {
                // Only a non-null Ad reaches DraftAd; any other outcome falls through to the
                // failure toast and returns false.
                DraftAd.getInstance().updateDraft(ad);
                ViewUtils.showToast("Draft loaded", Toast.LENGTH_SHORT);
                return true;
            }
        } catch (Exception e) {
            AppLog.error(TAG, "Failed to load draft", e);
        }
        ViewUtils.showToast("Could not load draft", Toast.LENGTH_SHORT);
        return false;
    }
}
