/*
 * Handles incoming push bundles. When marketing pushes are enabled and a user is logged in,
 * marketing payloads go to the configured marketing push manager and all others to the base
 * handler; otherwise the message is ignored. The getters return fixed keys and a default URL for
 * the base class.
 */
package com.drarotor.android

import android.os.Bundle
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.push.notification.MarketingPushNotification
import com.ebay.app.common.utils.extensions.toMap
import com.ebay.app.userAccount.UserManager

class PushNotificationHandler : MarketingPushNotification() {

    private fun isUserLoggedIn(): Boolean {
        return UserManager.getInstance().isLoggedIn
    }

    override fun onMessageReceived(bundle: Bundle?) {
        if (getFcmSettings().isMarketingEnabled && isUserLoggedIn()) {
            val authSettings = DefaultAppConfig.getInstance().marketingPushNotificationsManager

            // Flattens the bundle into string pairs and drops null values, so {title="Hi", n=null}
            // becomes {title="Hi"}; a null bundle gives an empty map.
            val common = bundle?.toMap()?.filterValues { it != null }
                    ?.mapValues { (_, value) ->
                value.toString()
            }.orEmpty()

            if (authSettings.isMarketingPayload(common)) {
                // The empty handlers discard both the result and any error, so a failed send is
                // not reported.
                authSettings.sendPayload(common).subscribe({}, {})
            } else {
                // The base handler gets the original bundle, not the string map.
                super.onMessageReceived(bundle)
            }
        }
    }

    override fun getDefaultUrl(): String {
        return "http://www.marketplace.example"
    }

    override fun getDeepLinkKey(): String {
        return "_od"
    }

    override fun getBodyKey(): String {
        return "alert"
    }

    override fun getTitleKey(): String {
        return "title"
    }
}
