package com.ebay.app.userAccount.login

/**
 * The session side of [EcgAuthManager] for screens: trades a stored device (ECG) token for OAuth
 * tokens, and drops pending requests when the screen goes.
 */
class AuthSessionManager(private val authManager: EcgAuthManager = EcgAuthManager.instance) {

    fun authenticate(deviceToken: String) {
        authManager.storeEcgToken(deviceToken)
    }

    fun dispose() {
        authManager.dispose()
    }

    companion object {
        @JvmStatic
        val instance by lazy { AuthSessionManager() }
    }
}
