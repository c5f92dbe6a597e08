/*
 * Handles the sign-in button on the settings screen.
 */
package com.ebay.app.settings.fragments

import android.view.View

import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.home.activities.HomeActivity

class SignInClickListener(
    private val settingsFragment: SettingsFragment
) : View.OnClickListener {

    /**
     * Sends a LoginRegChoice event labelled "Settings", then asks the fragment to open the login
     * flow with HomeActivity passed as the activity class.
     */
    override fun onClick(view: View) {
        AnalyticsBuilder().apply {
            withType("SignIn")
            withLabel("Settings")
            sendEvent("LoginRegChoice")
        }

        settingsFragment.gotoLoginActivity(HomeActivity::class.java)
    }
}
