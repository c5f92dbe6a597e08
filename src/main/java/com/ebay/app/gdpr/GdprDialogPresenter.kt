/*
 * Holds the dialog's logic. It forwards clicks to analytics and to the consent repository, and
 * while the view is resumed it watches isShowGdprDialog, closing the view when that emits false.
 * Subscriptions are kept in the composite disposable and cleared on pause.
 */
package com.ebay.app.gdpr

import com.ebay.app.cache.rx.subscribeTo
import com.ebay.app.gdpr.analytics.GdprAnalytics
import com.ebay.app.gdpr.analytics.GdprAnalyticsTracker
import com.ebay.app.gdpr.repository.GdprConsentManager
import com.ebay.app.gdpr.repository.GdprRepositoryImpl
import com.belrevex.messageBox.disposable.DisposableHolder
import com.belrevex.messageBox.extensions.addTo
import io.reactivex.disposables.CompositeDisposable

class GdprDialogPresenter (
        private val view: GdprView,
        private val gdprRepository: GdprConsentManager = GdprRepositoryImpl.instance,
        private val analytics: GdprAnalytics = GdprAnalyticsTracker
) : DisposableHolder {
    override val disposable = CompositeDisposable()

    fun onAcceptClicked() {
        analytics.trackAcceptAll()
        // Does not call view.close() itself, so dismissal comes only from the subscription made in
        // onViewResumed.
        gdprRepository.clearConsent()
    }

    fun trackLaunch() {
        analytics.trackLaunch()
    }

    /**
     * The privacy link and the manage button report the same event and open the same page.
     */
    fun onPrivacyLinkClicked() {
        openManageSettings()
    }

    fun onManageClicked() {
        openManageSettings()
    }

    fun onViewPaused() {
        clearDisposables()
    }

    /**
     * true values are filtered out, so each false emission closes the view. A new subscription is
     * made on every resume.
     */
    fun onViewResumed() {
        gdprRepository.isShowGdprDialog()
                .filter { !it }
                .subscribeTo { view.close() }
                .addTo(disposable)
    }

    private fun openManageSettings() {
        analytics.trackManageClicked()
        view.openPrivacyPolicy()
    }
}
