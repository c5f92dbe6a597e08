package com.ebay.app.gdpr.config

/**
 * Whether the GDPR consent is asked for, and the consent-management page that the manage screen
 * opens.
 */
open class GdprConfig(
        val displayDialogInProdAndroidAlpha: Boolean = false
) {
    open val gdprEnabledDefault: Boolean = false

    open val gdprEnabled: Boolean
        get() = gdprEnabledDefault

    open val primaryUrl: String? = null

    open val fallbackUrl: String = ""

    /** The path the page redirects to once the consent is saved. */
    open val redirectPath: String = "consent.completed.redirect"

    companion object {
        @JvmStatic
        fun getInstance(): GdprConfig = DefaultGdprConfig.instance
    }
}
