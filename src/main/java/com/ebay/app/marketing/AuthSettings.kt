package com.ebay.app.marketing

import io.reactivex.Maybe

/**
 * The user's marketing-push settings, kept by a marketing-push service: turning push on or off and
 * sending the notification choices as the service's attributes.
 */
abstract class AuthSettings : MarketingPushService {

    /**
     * Emits the push token once the service is ready.
     */
    fun prepare(): Maybe<String> = observeToken()

    fun enableMarketingPush(): Maybe<Boolean> = updateAttributes(mapOf(PUSH_ENABLED to "true"))

    fun disableMarketingPush(): Maybe<Boolean> = updateAttributes(mapOf(PUSH_ENABLED to "false"))

    /**
     * Sends the notification choices (name to "true"/"false") as attributes.
     */
    fun updateSettings(settings: Map<String, Any>): Maybe<Boolean> =
            updateAttributes(settings.mapValues { it.value.toString() })

    companion object {
        const val PUSH_ENABLED = "pushEnabled"
    }
}
