package com.ebay.app.common.analytics

import android.util.Log

import app.logging.StringUtils

import com.crashlytics.android.Crashlytics
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.AppSettings
import io.fabric.sdk.android.Fabric

/**
 * Writes the output of AnalyticsBuilder events to the Crashlytics log.
 *
 * Not started when debug mode is enabled in the app settings.
 */
object CrashlyticsTracker : EventDispatcher.EventListener {
    private var logLevel: Int = Log.INFO

    // Set once Fabric has been started with the Crashlytics kit.
    private var crashlyticsKit: Fabric? = null

    /**
     * In debug mode Fabric is never started and no listener is added, so every logging call here
     * does nothing.
     */
    fun init(appInstance: CoreApplication) {
        val appSettings = AppSettings.getInstance()
        if (!appSettings.isDebugEnabled()) {
            crashlyticsKit = Fabric.with(appInstance, Crashlytics())
            EventDispatcher.getInstance().addListener(this)
        }
    }

    override fun onEvent(analyticsData: AnalyticsBuilder) {
        // Events and actions are logged under their action, page views under their page name.
        logEvent(analyticsData.action, analyticsData)
    }

    override fun onAction(analyticsData: AnalyticsBuilder) {
        logEvent(analyticsData.action, analyticsData)
    }

    override fun onPageView(analyticsData: AnalyticsBuilder) {
        logEvent(analyticsData.pageName, analyticsData)
    }

    fun logException(e: Throwable) {
        if (!isEnabled()) return
        Crashlytics.logException(e)
    }

    private fun isEnabled(): Boolean {
        // True only after init has started Fabric with its kits.
        return crashlyticsKit?.getKits() != null
    }

    private fun logEvent(label: String?, analyticsData: AnalyticsBuilder) {
        if (!isEnabled()) {
            return
        }
        val msg = analyticsData.toString()
        // A blank or null label is logged under "UnknownLabel".
        val tag = if(StringUtils.isBlank(label)) "UnknownLabel" else label
        Crashlytics.log(logLevel, tag, msg)
    }
}
