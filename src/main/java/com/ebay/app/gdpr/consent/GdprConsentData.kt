/*
 * Carries a consent string and vendor list version, with both flags defaulting true.
 */
package com.ebay.app.gdpr.consent

data class GdprConsentData(
        val consentString: String,
        val vendorListVersion: Long,
        val personalisedGoogleAds: Boolean = true,
        val isConsentedToEverything: Boolean = true
)
