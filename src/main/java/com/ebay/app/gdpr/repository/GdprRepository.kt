/*
 * Defines storage for GDPR consent fields. The two flags are read as plain Booleans and the other
 * four values as Observable streams, and every setter returns a Completable for the caller to
 * subscribe to.
 */
package com.ebay.app.gdpr.repository

import io.reactivex.Completable
import io.reactivex.Observable

interface GdprRepository {
    val isPersonalisedGoogleAds: Boolean
    val isConsentedToEverything: Boolean
    val consentString: Observable<String>
    val versionUpdateTimestamp: Observable<Long>
    val vendorListVersion: Observable<Long>
    val isAcceptAll: Observable<Boolean>

    fun setPersonalisedGoogleAds(accepted: Boolean): Completable
    fun setConsentedToEverything(accepted: Boolean): Completable
    fun setConsentString(value: String): Completable
    fun setVendorListVersion(vendorListVersion: Long): Completable
    fun setVersionUpdateTimestamp(timestamp: Long): Completable
    fun setAcceptAll(accepted: Boolean): Completable
}
