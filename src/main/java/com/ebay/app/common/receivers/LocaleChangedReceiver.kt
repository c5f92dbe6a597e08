/*
 * Listens for system broadcasts and rebuilds the app shortcuts when the locale changes; any other
 * action, or a null intent, is ignored.
 */
package com.ebay.app.common.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.logging.AppLog
import com.ebay.app.common.shortcuts.AppShortcutManager
import com.ebay.app.common.utils.CoreApplication

class LocaleChangedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_LOCALE_CHANGED -> {
                AppLog.debug(TAG, "System locale was changed.")
                // Takes the application instance from CoreApplication rather than the context
                // passed to onReceive, which may be null here.
                AppShortcutManager.getInstance(CoreApplication.getInstance()).refreshShortcuts()
            }
        }
    }

    companion object {
        private const val TAG = "LocaleChangedReceiver"
    }
}
