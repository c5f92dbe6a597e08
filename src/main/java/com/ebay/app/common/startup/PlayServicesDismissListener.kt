/*
 * When the play services dialog is dismissed, fills an analytics builder with the Startup
 * category, version params and the PlayServicesNotRepaired action, then exits the app through the
 * splash activity.
 */
package com.ebay.app.common.startup

import android.content.DialogInterface
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.analytics.AnalyticsParams

/**
 * Listens for the play services dialog being dismissed and closes the app
 */
internal class PlayServicesDismissListener(private val activity: SplashScreenActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        val analytics = AnalyticsBuilder()
        analytics.setCategory("Startup")
        analytics.addParams(AnalyticsParams.versionParams())
        analytics.setAction("PlayServicesNotRepaired")
        activity.exitApp()
    }
}
