/*
 * Builds the Completable that finishes consent loading. When gdpr is enabled, the first stored
 * accepted flag picks the path: if it is true, accept-all data is fetched and stored first. Every
 * path ends in acceptAllConsent.
 */
package com.ebay.app.gdpr.libraries

import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.api.EbayApiService
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.gdpr.config.GdprConfig
import com.ebay.app.gdpr.repository.GdprConsentManager
import com.ebay.app.gdpr.repository.GdprRepositoryImpl
import io.reactivex.Completable

class GdprFlow(
    private val apiProxy: EbayApiService = ApiServiceImpl.getInstance(),
    private val gdprRepository: GdprConsentManager = GdprRepositoryImpl.instance,
    private val gdprConfig: GdprConfig = DefaultAppConfig.getInstance().gdprConfig
) {
    fun loadGdpr(): Completable {
        return if (gdprConfig.gdprEnabled) {
            // take(1) makes the chain complete after the first value, instead of following later
            // changes.
            gdprRepository.isGdprDataAccepted().take(1)
                .flatMapCompletable { it ->
                    if (it) {
                        acceptAllGdpr()
                    } else {
                        finishLoadingGdpr()
                    }
                }
        } else {
            // Errors here and in the not-accepted branch are passed to the subscriber, unlike
            // those in acceptAllGdpr.
            finishLoadingGdpr()
        }
    }

    private fun finishLoadingGdpr(): Completable {
        return gdprRepository.acceptAllConsent()
    }

    private fun acceptAllGdpr(): Completable {
        // The first onErrorComplete lets a failed request or update still go on to
        // finishLoadingGdpr. The second swallows its errors, so this branch always completes.
        return apiProxy.getGdprAcceptAll()
            .flatMapCompletable { gdprRepository.updateConsent(it) }
            .onErrorComplete()
            .andThen(finishLoadingGdpr())
            .onErrorComplete()
    }
}
