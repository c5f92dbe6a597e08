package com.ebay.app.common.networking.auth

import app.logging.AppLog
import com.ebay.app.common.config.ApiConfig
import com.ebay.app.common.utils.AppSettings
import com.ebay.core.networking.api.ApiCredential
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Provides a useful method for rotating basic auth credentials in an OKHttp Client
 * To use, simply build it with the api type you're targeting (CAPI or PAPI) to
 * automatically encode the correct credentials.
 */
class CredentialRotatingAuthenticator(apiType: ApiConfig.ApiType,
                                      appSettings: AppSettings = AppSettings.getInstance()) : Authenticator {

    /**
     * Tag for the debug lines below; passwords are masked, never logged.
     */
    companion object {
        private const val TAG = "CredentialRotatingAuthenticator"
    }

    private var authAttempts = 0
    private val credentials : List<ApiCredential>

    /**
     * Any type other than CAPI takes the PAPI credentials. A missing config yields an empty list.
     */
    init {
        val endpoint = appSettings.serverEndpoint
        credentials = when (apiType)  {
            ApiConfig.ApiType.CAPI -> endpoint.capiConfig?.apiCredentials
            else -> endpoint.papiConfig?.apiCredentials
        } ?: listOf()
    }

    /**
     * Wraps the index back to 0 once it runs past the end, so rotation cycles. With three
     * credentials, attempts go 0, 1, 2, 0. An empty list makes the lookup throw.
     */
    @Synchronized
    fun currentCredential(): ApiCredential {
        if (authAttempts < 0 || authAttempts >= credentials.size) {
            authAttempts = 0
        }
        return credentials[authAttempts]
    }
    
    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        if (credentials.isEmpty()) {
            return null
        }
        //right now we don't handle auth challenges, we just want to auto-login with one set of creds, then make them over again using a new set (rotate through the list)
        if (response.header("WWW-Authenticate")?.length ?: 0 > 0) {
            // Advance before reading, so the retried request uses the next credential rather than
            // the one that just failed.
            authAttempts ++
            val nextCreds = currentCredential()
            AppLog.debug(TAG, String.format("Attempting new credentials %s : %s", nextCreds.username, "****"))

            return response.request().newBuilder().header("Authorization", Credentials.basic(nextCreds.username, nextCreds.password)).build()
        }
        else {
            AppLog.debug(TAG,"Received authenticate call, but without WWW-Authenticate header, not rotating credentials")
            // Returning null tells OkHttp not to retry, so the caller receives the original
            // response.
            return null;
        }
    }
}
