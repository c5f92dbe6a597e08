package com.ebay.app.notification.channel

import com.ebay.app.common.analytics.AnalyticsBuilder

/**
 * Reports which kind of notification was shown, by its channel.
 */
class NotificationTypeTracker {
    fun track(channelId: String) {
        AnalyticsBuilder().withLabel(channelId).trackEvent("NotificationShown")
    }
}
