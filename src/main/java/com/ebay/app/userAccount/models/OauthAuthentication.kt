package com.ebay.app.userAccount.models

import com.google.gson.annotations.SerializedName

/**
 * The OAuth token response (the token endpoint and PAPI `exchangeToken`), also kept as JSON in the
 * LoginData preferences.
 */
data class OauthAuthentication(
        @SerializedName("access_token") val accessToken: String? = null,
        @SerializedName("refresh_token") val refreshToken: String? = null,
        @SerializedName("expires_in") val expirationTimeInSeconds: Long = 0,
        @SerializedName("session_state") val sessionState: String? = null,
        @SerializedName("token_type") val tokenType: String? = null,
        @SerializedName("id_token") val idToken: String? = null
) {
    companion object {
        /**
         * Rebuilds a response from the token values a [UserAuthentication] holds, for storage.
         */
        @JvmStatic
        fun authenticationForStorage(
                accessToken: String?,
                refreshToken: String?,
                sessionState: String?,
                tokenExpirationTime: Long?
        ) = OauthAuthentication(accessToken, refreshToken, tokenExpirationTime ?: 0, sessionState)
    }
}
