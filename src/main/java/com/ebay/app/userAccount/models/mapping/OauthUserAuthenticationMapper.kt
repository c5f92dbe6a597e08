/*
 * Builds a UserAuthentication from an OAuth token response, keeping the tokens, session state and
 * raw response as given and taking e-mail and id from the decoded token payload.
 */
package com.ebay.app.userAccount.models.mapping

import android.util.Base64
import com.ebay.app.api.ModelMapper
import com.ebay.app.userAccount.models.OauthAuthentication
import com.ebay.app.userAccount.models.UserAuthentication
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The user's e-mail and id are the `email` and `sub` claims of the access token (a JWT).
 */
class OauthUserAuthenticationMapper : ModelMapper<UserAuthentication, OauthAuthentication> {
    override fun mapFromRaw(raw: OauthAuthentication?): UserAuthentication {
        val claims = claimsOf(raw?.accessToken)
        return UserAuthentication(
                claims?.get("email")?.asString,
                claims?.get("sub")?.asString,
                raw?.accessToken,
                raw?.refreshToken,
                raw?.sessionState,
                raw?.expirationTimeInSeconds ?: 0,
                raw
        )
    }

    private fun claimsOf(token: String?): JsonObject? {
        // For a token "a.b.c" the payload is "b"; a null token, or one with no second
        // dot-separated part, gives no claims.
        val payload = token?.split(".")?.getOrNull(1) ?: return null
        return try {
            val json = String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))
            JsonParser.parseString(json).asJsonObject
        } catch (e: Exception) {
            null
        }
    }
}
