/*
 * Wraps the API service for token-based authentication. Password login and the OAuth call both
 * send the endpoint's OAuth client secret, while exchangeToken sends the token wrapped in an
 * EcgAuthToken. The endpoint defaults to the app settings' server endpoint and is read once, when
 * the object is built.
 */
package com.ebay.app.userAccount.authorization

import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.api.EbayApiService
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.userAccount.UserAuthenticationApi
import com.ebay.app.userAccount.models.EcgAuthToken
import com.ebay.app.userAccount.models.OauthAuthentication
import com.ebay.app.userAccount.models.UserAuthentication
import com.ebay.core.networking.api.Endpoint
import io.reactivex.Single
import retrofit2.Call

internal class TokenAuthenticator(private val apiProxy: EbayApiService = ApiServiceImpl.getInstance(),
                                  private val appSettings: AppSettings = AppSettings.getInstance(),
                                  private val endpoint: Endpoint = appSettings.serverEndpoint) : UserAuthenticationApi {


    override fun login(userName: String, password: String): Single<UserAuthentication> {
        // A missing OAuth config sends an empty secret instead of failing here.
        return apiProxy.loginUser(endpoint.oauthConfig?.clientSecret ?: "", userName, password)
    }

    fun getOauthCall(token: String): Call<OauthAuthentication> {
        return apiProxy.authenticateOauth(endpoint.oauthConfig?.clientSecret ?: "", token)
    }

    fun exchangeToken(token: String): Single<UserAuthentication> {
        return apiProxy.exchangeToken(EcgAuthToken(token))
    }
}
