/*
 * Opens the about screen when its settings preference is tapped, by asking the owning settings
 * fragment to start AboutActivity.
 */
package com.ebay.app.settings.fragments

import android.preference.Preference

import com.ebay.app.about.activities.AboutActivity

class AboutClickListener(
    private val settingsFragment: SettingsFragment
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        settingsFragment.gotoActivity(AboutActivity::class.java)
        // Returning true marks the click as handled.
        return true
    }
}
