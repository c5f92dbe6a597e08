/*
 * Overrides the base GDPR config to enable its dialog in prod alpha builds and set its primary and
 * fallback URLs.
 */
package com.drarotor.android

object AppGdprConfig : com.ebay.app.gdpr.config.GdprConfig(
    displayDialogInProdAndroidAlpha = true
) {

    override val primaryUrl: String? = "https://www.marketplace.example/gdpr?origin=app"
    override val fallbackUrl: String = "marketplace"
}
