package com.ebay.app.marketing

import io.reactivex.Maybe

/**
 * A marketing-push service (the marketing cloud SDK): whether push is on, the device's token and
 * contact key, and the attributes that target the campaigns.
 */
interface MarketingPushService {
    fun observeEnabled(): Maybe<Boolean>
    fun observeSubscribed(): Maybe<Boolean>
    fun observeToken(): Maybe<String>
    fun observeContactKey(): Maybe<String>
    fun sendPayload(payload: Map<String, String>): Maybe<Boolean>
    fun isMarketingPayload(payload: Map<String, String>): Boolean
    fun updateAttributes(attributes: Map<String, String>): Maybe<Boolean>
}
