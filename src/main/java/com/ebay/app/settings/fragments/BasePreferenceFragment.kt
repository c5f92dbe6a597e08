package com.ebay.app.settings.fragments

import android.content.Context
import android.content.Intent
import android.preference.PreferenceFragment
import android.preference.PreferenceScreen
import androidx.annotation.XmlRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.activities.MetaActivity
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.userAccount.UserAccountManager

/**
 * A preference screen hosted by one of the app's activities: navigation, progress and sign-out go
 * through the host.
 */
abstract class BasePreferenceFragment : PreferenceFragment() {

    val hostContext: Context
        get() = activity

    /** The host's support fragment manager, which the app's dialogs use. */
    val supportFragmentManager: FragmentManager?
        get() = (activity as? FragmentActivity)?.supportFragmentManager

    fun loadPreferences(@XmlRes preferencesResId: Int) {
        addPreferencesFromResource(preferencesResId)
    }

    fun getRootPreferenceScreen(): PreferenceScreen = preferenceScreen

    fun gotoActivity(activityClass: Class<*>) {
        (activity as? MetaActivity)?.gotoActivity(activityClass)
    }

    /**
     * Signs in, then goes on to the given screen.
     */
    fun gotoLoginActivity(activityClass: Class<*>) {
        (activity as? MetaActivity)?.gotoLoginActivity(activityClass, null, -1, null)
    }

    fun hideProgressBar() {
        (activity as? BaseActivity)?.hideProgressBar()
    }

    /**
     * Signs out and opens the home screen on a cleared stack.
     */
    protected fun logoutAndGoToHome(analytics: AnalyticsBuilder) {
        UserAccountManager.getInstance().logout()
        analytics.sendEvent("LogoutSuccess")
        activity?.let {
            startActivity(Intent(it, HomeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
