package com.ebay.app.settings2;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Clicks anywhere in a preference tree, as the framework's hidden
 * PreferenceManager.OnPreferenceTreeClickListener reports them (see {@link PreferenceClickHandler}).
 */
public final class PreferenceTreeClickHelper {

    public interface OnPreferenceTreeClickListener {
        boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference);
    }

    private PreferenceTreeClickHelper() {
    }
}
