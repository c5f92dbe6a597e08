/*
 * Sends a PayPal preference tap to the unlink flow when an account is linked, and otherwise to the
 * PayPal marketing tutorial.
 */
package com.ebay.app.settings.fragments

import android.content.Intent
import android.preference.Preference
import android.preference.PreferenceScreen

import com.ebay.app.p2pPayments.activities.P2pUnlinkStartActivity
import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity

class PayPalClickListener(
    private val payPalLinked: Boolean,
    private val settingsFragment: SettingsFragment,
    private val screen: PreferenceScreen
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        // The link-begin tracking call is made only when starting the link flow, not when
        // unlinking.
        if (!payPalLinked) {
            settingsFragment.callTrackPaymentLinkBegin()
        }
        // The payPalLinked value is fixed when the listener is built, so the target activity is
        // chosen from it and not from current state.
        val intent = Intent(settingsFragment.context,
            if (payPalLinked) P2pUnlinkStartActivity::class.java
            else PayPalMarketingTutorialActivity::class.java)
        settingsFragment.startActivity(intent)
        return true
    }
}
