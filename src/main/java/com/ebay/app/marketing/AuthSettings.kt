package com.ebay.app.marketing

import io.reactivex.Observable

/**
 * Marketing push as the app uses it, built on the calls of a [MarketingPushService].
 */
abstract class AuthSettings : MarketingPushService, MarketingPushNotificationsManager {

    override fun prepare(): Observable<Boolean> = observeSubscribed().toObservable()

    override fun enableMarketingPush(): Observable<Boolean> = setMarketing(true)

    override fun disableMarketingPush(): Observable<Boolean> = setMarketing(false)

    override fun updatePushSettings(settings: Map<String, String>): Observable<Boolean> =
        updateAttributes(settings).toObservable()

    private fun setMarketing(enabled: Boolean): Observable<Boolean> =
        updateAttributes(mapOf(MARKETING_KEY to enabled.toString()))
            .flatMap { observeEnabled() }
            .toObservable()

    companion object {
        private const val MARKETING_KEY = "marketing"
    }
}
