/*
 * Defines the contract for a shared-ID source of OAuth authentication and exposes one process-wide
 * instance. That instance is the provider from the default app config if it reports itself
 * available, otherwise a no-op implementation that is disabled, never needs refresh, has no
 * authentication and rejects every token.
 */
package com.ebay.app.userAccount.authorization

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.userAccount.models.OauthAuthentication

interface SharedIdContentProvider {
    fun getAuthentication(): OauthAuthentication?

    fun isAvailable(): Boolean

    fun isTokenValid(authentication: OauthAuthentication?, adjustTime: Long): Boolean

    fun isAuthenticationValid(apptoken: String?, adjustTime: Long): Boolean

    fun getRemainingTime(): Long

    fun needsRefresh(): Boolean

    fun isEnabled(): Boolean

    fun reset()

    companion object {
        // Resolved once, on first access, through Kotlin's lazy delegate, so later changes to the
        // config's provider are not seen.
        private val INSTANCE: SharedIdContentProvider by lazy {
            DefaultAppConfig.getInstance().sharedIdContentProvider.takeIf { it.isAvailable() }
                    ?: NoOpSharedIdContentProvider()
        }

        fun getInstance(): SharedIdContentProvider = INSTANCE
    }

    class NoOpSharedIdContentProvider : SharedIdContentProvider {
        override fun isEnabled() = false
        override fun needsRefresh() = false
        override fun getAuthentication(): OauthAuthentication? = null
        override fun isAvailable() = true
        override fun isTokenValid(authentication: OauthAuthentication?, adjustTime: Long) = false
        override fun isAuthenticationValid(apptoken: String?, adjustTime: Long) = false
        override fun getRemainingTime(): Long = 0
        override fun reset() = Unit
    }
}
