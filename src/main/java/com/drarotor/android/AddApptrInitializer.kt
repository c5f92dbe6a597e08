/*
 * One shared instance starts AATKit and subscribes to the consent string. It passes each emission
 * to AATKit together with the consent-required flag as read at that moment.
 */
package com.drarotor.android

import com.ebay.addapptr.AATKitManager
import com.ebay.app.gdpr.repository.GdprRepositoryImpl
import io.reactivex.disposables.Disposable

/**
 * Starts AATKit with its placements and keeps its GDPR consent in line with the stored consent.
 */
class AddApptrInitializer private constructor() {

    private var consentUpdates: Disposable? = null

    fun start() {
        AATKitManager.init()
        val gdpr = GdprRepositoryImpl.instance
        // Disposing the old subscription first keeps repeated start() calls from leaving several
        // consent listeners active.
        consentUpdates?.dispose()
        consentUpdates = gdpr.observeConsentString().subscribe({ consentString ->
            AATKitManager.updateConsent(gdpr.isConsentRequired, consentString)
        }, ErrorLoggingConsumer)
    }

    companion object {
        private val sharedInstance by lazy { AddApptrInitializer() }

        @JvmStatic
        fun getInstance(): AddApptrInitializer = sharedInstance
    }
}
