package com.ebay.app.common.config

/**
 * Provides the End User License Agreement (EULA) link for the app locale, preferring the French link
 * for "fr" locales when one is set.
 */
class EulaLinkProvider(
    private val appConfig: DefaultAppConfig = DefaultAppConfig.getInstance()
) {

    fun getEulaLink(): String {
        val remoteConfigEulaLink = appConfig.getEulaLinkFr()
        val appLocale = appConfig.getEulaLocale()

        // The French link needs a locale starting with "fr" and a non-blank value; a null locale
        // falls back to eulaLink.
        return if (appLocale?.startsWith("fr") == true &&
            !remoteConfigEulaLink.isNullOrBlank()
        ) {
            remoteConfigEulaLink
        } else {
            appConfig.eulaLink
        }
    }
}
