package com.ebay.app.common.networking.auth

import app.logging.AppLog
import com.ebay.app.userAccount.login.EcgAuthManager
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * This OkHttp Authenticator determines if the access token needs to be re-generated.
 *
 * If the "WWW-Authenticate" response header is present then a new access token is needed.
 * This class attempts to refresh the access token, and if unsuccessful returns a null request so the error
 * is returned to the caller without re-trying.
 */
class OauthAuthenticator constructor (private val authenticationManager : EcgAuthManager = EcgAuthManager.instance) : Authenticator {

    companion object {
        private fun log(message: String) {
            AppLog.debug("OauthLogData", "OauthAuthenticator: " + message)
        }
    }

    /**
     * Counts this response plus its predecessors, stopping at 3. A first 401 gives 1. A 401 after
     * one retry gives 2.
     */
    private fun countPriorResponses(response: Response?): Int {
        var priorCount = 0;
        var priorResponse = response
        while (priorResponse != null && priorCount <= 2) {
            priorResponse = priorResponse.priorResponse()
            priorCount ++
        }

        return priorCount
    }

    override fun authenticate(route: Route?, response: Response): Request? {

        if (response.header("WWW-Authenticate")?.length ?: 0 > 0) {
            // Allows a single token refresh per original request. A second challenge after that
            // gives up.
            if (countPriorResponses(response) > 1) {
                log("Response failed too many times, so quitting")
                return null
            }

            // An empty token means the refresh failed. The value is set verbatim as the
            // Authorization header, so it must already carry any scheme prefix.
            val newToken = authenticationManager.refreshAccessToken()
            if (newToken.length > 0) {
                return response.request().newBuilder().header("Authorization", newToken).build()
            }
            else {
                return null
            }
        }
        else {
            log("Received authenticate call, but without WWW-Authenticate header, not rotating credentials")
            return null
        }
    }
}
