package com.ebay.app.marketing

import io.reactivex.Maybe

/**
 * The marketing push (CRM) service of the market.
 */
interface MarketingPushService {
    /** Turns marketing push on or off to match the user's preference; emits whether it is on. */
    fun observeEnabled(): Maybe<Boolean>

    /** Emits whether the backend knows the user as a CRM contact. */
    fun observeSubscribed(): Maybe<Boolean>

    /** Emits the push token once the service is ready and the user may get marketing pushes. */
    fun observeToken(): Maybe<String>

    /** Emits the user's CRM contact key from the backend; empty when there is none. */
    fun observeContactKey(): Maybe<String>

    /** Hands a received marketing push to the service, which shows it. */
    fun sendPayload(payload: Map<String, String>): Maybe<Boolean>

    fun isMarketingPayload(payload: Map<String, String>): Boolean

    /** Stores the user's marketing attributes with the service. */
    fun updateAttributes(attributes: Map<String, String>): Maybe<Boolean>
}
