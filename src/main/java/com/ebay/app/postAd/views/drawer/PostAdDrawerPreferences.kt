/*
 * Persists one boolean in the app's default shared preferences that records whether the post-ad
 * drawer is enabled. It reads true until disableDrawer stores false, and nothing here turns it
 * back on.
 */
package com.ebay.app.postAd.views.drawer

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.ebay.app.common.utils.CoreApplication

class PostAdDrawerPreferences(private val sharedPreferences: SharedPreferences
    = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance()) ) {

    companion object {
        private const val DRAWER_ENABLED_KEY = "PostAdDrawer"
    }

    /**
     * apply() writes to disk later but updates memory at once, so a following isDrawerEnabled
     * already sees false.
     */
    fun disableDrawer() : Unit = sharedPreferences.edit().putBoolean(DRAWER_ENABLED_KEY, false).apply()
    fun isDrawerEnabled() : Boolean = sharedPreferences.getBoolean(DRAWER_ENABLED_KEY, true)
}
