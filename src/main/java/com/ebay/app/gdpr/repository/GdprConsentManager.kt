/*
 * Declares consent operations: reading consent streams, accepting everything, saving, clearing and
 * updating consent, and deciding whether the dialog shows. saveConsent and clearConsent return
 * nothing, while acceptAllConsent and updateConsent return a Completable to subscribe to.
 */
package com.ebay.app.gdpr.repository

import com.ebay.app.gdpr.consent.GdprConsentData
import io.reactivex.Completable
import io.reactivex.Observable

interface GdprConsentManager {
    val isConsentRequired: Boolean
    fun observeConsentString(): Observable<String>
    fun acceptAllConsent(): Completable
    fun observePersonalisedGoogleAds(): Observable<Boolean>
    fun observeConsentedToEverything(): Observable<Boolean>
    fun saveConsent(consent: GdprConsentData)
    fun clearConsent()
    fun updateConsent(consent: GdprConsentData): Completable
    fun isShowGdprDialog(): Observable<Boolean>
    fun isGdprDataAccepted(): Observable<Boolean>
}
