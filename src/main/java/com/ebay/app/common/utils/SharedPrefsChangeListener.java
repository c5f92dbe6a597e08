package com.ebay.app.common.utils;

import android.content.SharedPreferences;

/**
 * One-off listener that trims the search keywords on the next shared preference change.
 */
class SharedPrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final StateUtils stateUtils;
	final SharedPreferences preferences;

	/**
	 * Constructs a new listener to deal with shared prefs.
	 */
	SharedPrefsChangeListener(final StateUtils stateUtils, final SharedPreferences preferences) {
		this.stateUtils = stateUtils;
		this.preferences = preferences;
	}

	/**
	 * Runs on a change to any key; the key and the passed-in preferences are ignored in favour of
	 * the stored ones.
	 */
	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
		// immediate unregister to ensure this is a one-off callback.
		this.preferences.unregisterOnSharedPreferenceChangeListener(this);
		stateUtils.trimSearchKeywords(this.preferences);
	}
}
