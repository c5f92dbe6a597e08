package com.ebay.app.settings.fragments

import android.preference.Preference

/**
 * Opens a web page for a settings preference through the fragment's custom tab client.
 */
class PreferenceActionClickListener(
    private val settingsFragment: SettingsFragment,
    private val preferenceKey: String
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        // The stored preference key is passed to launchUrl as the URL.
        settingsFragment.customTabClient.launchUrl(preferenceKey)
        return true
    }
}
