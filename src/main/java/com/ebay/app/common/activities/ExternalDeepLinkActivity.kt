package com.ebay.app.common.activities

import android.content.Intent
import com.ebay.app.common.analytics.adjust.AdjustTracker
import com.ebay.app.common.config.AppConfig

open class ExternalDeepLinkActivity : BaseDeepLinkActivity() {

    override fun routeIntent(intent: Intent) {
        handleDeepLink(intent)
    }

    private fun handleDeepLink(intent: Intent) {
        // An intent without data is left unchanged and nothing is tracked.
        intent.data?.let {
            // Runs for every link, recognized or not.
            trackAdWordsSession(it)
            val handler = AppConfig.getInstance().createIndexingHandler(it)

            // Track this deeplink
            if (handler.isRecognized()) {
                // The link matches a known handler, so it is tracked as organic
                trackOrganicDeepLink(handler.getHost(), it, referrer)

                // Track with Adjust
                AdjustTracker.trackDeeplink(it)
            } else {
                // Unrecognized links are tracked as plain deeplinks
                trackDeepLink(handler.getHost(), it, referrer)
            }

            // Apply any flags we need to the intent
            handler.getFlags()?.let { flags ->
                intent.flags = flags
            }

            // Add any extras from the handler
            intent.putExtras(handler.getExtras())
        }
    }

}
