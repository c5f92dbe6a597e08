package com.ebay.app.marketing

import io.reactivex.Observable

/**
 * What the settings and login code ask of marketing push.
 */
interface MarketingPushNotificationsManager {
    fun prepare(): Observable<Boolean>
    fun enableMarketingPush(): Observable<Boolean>
    fun disableMarketingPush(): Observable<Boolean>
    fun updatePushSettings(settings: Map<String, String>): Observable<Boolean>
}
