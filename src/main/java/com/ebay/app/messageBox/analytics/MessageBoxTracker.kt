/*
 * Sends chat funnel events for an ad to analytics. Every event starts from one shared builder
 * setup: the ad, a page name from its VIP status, the recent page view as category, and the
 * conversation id dimension.
 */
package com.ebay.app.messageBox.analytics

import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.analytics.AnalyticsUtils
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.userAccount.models.UserRatings

class MessageBoxTracker {

    private fun buildAnalytics(ad: Ad, conversationId: String?): AnalyticsBuilder {
        val analyticsBuilder = AnalyticsBuilder()
        analyticsBuilder.withAd(ad)
        analyticsBuilder.withPageName(AnalyticsUtils.getVipStatus(ad))
        analyticsBuilder.withCategory(AnalyticsUtils.getRecentPageViewName())
        // 144 is the conversation id dimension
        analyticsBuilder.withDimension(144, conversationId)
        return analyticsBuilder
    }

    fun trackChatBegin(ad: Ad, ratings: UserRatings?) {
        // No conversation exists when a chat begins, so the dimension is null, and ratings are
        // added only when known.
        val analyticsBuilder = buildAnalytics(ad, null)
        if (ratings != null) {
            analyticsBuilder.withRatings(ratings)
        }
        analyticsBuilder.track("R2SChatBegin")
    }

    fun trackChatSuccess(ad: Ad, conversationId: String) {
        val analyticsBuilder = buildAnalytics(ad, conversationId)
        analyticsBuilder.track("R2SChatSuccess")
    }

    fun trackChatContinue(ad: Ad, conversationId: String) {
        // Same as trackChatSuccess; only the event name differs.
        buildAnalytics(ad, conversationId).track("R2SChatContinue")
    }
}
