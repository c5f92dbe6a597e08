/*
 * Base for Prebid setup: initPrebid fetches the application context from DefaultAppInstance and
 * passes it to the subclass's initialize. Any Exception thrown along the way is logged rather than
 * propagated. Subclasses read their settings from prebidConfig, which defaults to the shared
 * SponsoredAdUnitConfig instance.
 */
package com.ebay.app.prebid

import android.content.Context
import android.util.Log
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.sponsoredAd.config.SponsoredAdUnitConfig
import org.prebid.mobile.core.PrebidException
import app.logging.AppLog

abstract class PrebidInitializer(protected val prebidConfig: SponsoredAdUnitConfig = SponsoredAdUnitConfig.instance) {

    fun initPrebid() = try {
        initialize(DefaultAppInstance.getInstance().applicationContext)
    } catch (e: Exception) {
        Log.e(TAG, "unable to initialize prebid", e)
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class, PrebidException::class)
    abstract fun initialize(applicationContext: Context)

    companion object {
        private val TAG = AppLog.tagFor(PrebidInitializer::class.java)
    }
}
