/*
 * Stores the last ETag seen for categories and for locations in the app's private "EbayPrefs"
 * shared preferences, with each key suffixed by the current default locale so that each locale
 * keeps its own value.
 */
package com.ebay.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class ETagStore {

    public String getCategoriesETag() {
        return getPref("categoriesETag");
    }

    public String getLocationsETag() {
        return getPref("locationsETag");
    }

    public void setCategoriesETag(String eTag) {
        putPref("categoriesETag", eTag);
    }

    public void setLocationsETag(String eTag) {
        putPref("locationsETag", eTag);
    }

    /**
     * Builds the key as prefKey plus the locale string, e.g. "categoriesETag" with en_US gives
     * "categoriesETagen_US"; a null value removes the key, and apply() writes in the background.
     */
    private void putPref(String prefKey, String value) {
        // Save a per-locale ETag value
        String pref = prefKey + Locale.getDefault().toString();

        // store the value in SharedPreferences
        SharedPreferences sharedPref = AppInstance.getInstance().getSharedPreferences("EbayPrefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        if (value == null) {
          editor.remove(pref);
        } else {
          editor.putString(pref, value);
        }
        editor.apply();
    }

    private String getPref(String prefKey) {
        // Read the per-locale ETag value
        String pref = prefKey + Locale.getDefault().toString();
        SharedPreferences sharedPref = AppInstance.getInstance().getSharedPreferences("EbayPrefs",Context.MODE_PRIVATE);
        return sharedPref.getString(pref, "");
    }
}
