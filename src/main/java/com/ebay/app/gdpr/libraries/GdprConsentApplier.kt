/*
 * Pushes one consent decision to three tracking wrappers, after adjusting it by the config
 * default.
 */
package com.ebay.app.gdpr.libraries

import com.ebay.app.sponsor.SponsoredAdHandler
import com.ebay.app.common.analytics.adjust.AdjustTracker
import com.ebay.app.common.apptentive.ApptentiveTracker
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.gdpr.config.GdprConfig

class GdprConsentApplier(
        private val gdprConfig: GdprConfig = DefaultAppConfig.getInstance().gdprConfig,
        private val adobeProvider: SponsoredAdHandler = DefaultAppConfig.getInstance().createSponsoredAdHandler(),
        private val analyticsToggle: AdjustTracker? = AdjustTracker.getInstance(),
        private val apptentiveWrapper: ApptentiveTracker = ApptentiveTracker.getInstance()
) {

    private fun applyAnalyticsConsent(newConsent: Boolean) {
        // When there is no AdjustTracker instance, this is skipped.
        analyticsToggle?.setEnabled(newConsent)
    }

    private fun applyAdobeConsent(newConsent: Boolean) {
        adobeProvider.setEnabled(newConsent)
    }

    private fun applyApptentiveConsent(newConsent: Boolean) {
        // Only starts on true. A false decision never stops an instance that was already started.
        if (newConsent) apptentiveWrapper.start()
    }

    fun applyConsent(newConsent: Boolean) {
        // When gdprEnabledDefault is false, consent is forced to true. For example, default false
        // with newConsent false gives true. When the default is true, newConsent passes through
        // unchanged.
        val adjustedNewConsent = !gdprConfig.gdprEnabledDefault || newConsent
        applyAdobeConsent(adjustedNewConsent)

        applyAnalyticsConsent(adjustedNewConsent)

        applyApptentiveConsent(adjustedNewConsent)
    }
}
