/*
 * Starts logout from the settings screen after sending a LogoutBegin analytics event, choosing
 * between a confirmation prompt and an immediate logout.
 */
package com.ebay.app.settings.fragments

import android.content.Context
import android.view.View

import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.config.AppConfig

class LogoutClickListener(
    private val settingsFragment: SettingsFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        AnalyticsBuilder().apply {
            withCategory("Settings")
            sendEvent("LogoutBegin")
        }

        // A prompt appears only if the app config enables confirmation and the private "EbayPrefs"
        // flag "DontConfirmLogout" is unset, which reads as false when missing.
        if (AppConfig.getInstance().isLogoutConfirmationEnabled() && !settingsFragment.hostContext.getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE).getBoolean("DontConfirmLogout", false)) {
            settingsFragment.callShowLogoutConfirmation()
        } else {
            settingsFragment.callLogout()
        }
    }
}
