/*
 * Exposes a MarketingPushService through the AuthSettings type. Every override passes its
 * arguments on unchanged and returns the service's result, so what each Maybe emits, when it runs
 * and how it fails are all decided by the service.
 */
package com.drarotor.android

import com.ebay.app.marketing.AuthSettings
import com.ebay.app.marketing.MarketingPushService
import io.reactivex.Maybe

/**
 * Delegates the push notifications manager calls to a [MarketingPushService].
 */
class MarketingPushAdapter(private val marketingPushNotificationsService: MarketingPushService) : AuthSettings() {
    override fun observeEnabled(): Maybe<Boolean> {
        return marketingPushNotificationsService.observeEnabled()
    }

    override fun observeSubscribed(): Maybe<Boolean> {
        return marketingPushNotificationsService.observeSubscribed()
    }

    override fun observeToken(): Maybe<String> {
        return marketingPushNotificationsService.observeToken()
    }

    override fun observeContactKey(): Maybe<String> {
        return marketingPushNotificationsService.observeContactKey()
    }

    override fun sendPayload(payload: Map<String, String>): Maybe<Boolean> {
        return marketingPushNotificationsService.sendPayload(payload)
    }

    /**
     * Unlike the other overrides, this answers at once instead of through a Maybe.
     */
    override fun isMarketingPayload(payload: Map<String, String>): Boolean {
        return marketingPushNotificationsService.isMarketingPayload(payload)
    }

    override fun updateAttributes(attributes: Map<String, String>): Maybe<Boolean> {
        return marketingPushNotificationsService.updateAttributes(attributes)
    }
}
