package com.ebay.app.userAccount.authorization

import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.api.EbayApiService
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.userAccount.UserAuthenticationApi
import com.ebay.app.userAccount.models.EcgAuthToken
import com.ebay.app.userAccount.models.OauthAuthentication
import com.ebay.app.userAccount.models.UserAuthentication
import com.ebay.core.networking.api.Endpoint
import io.reactivex.y
import retrofit2.Call

internal class TokenAuthenticator(private val apiProxy: EbayApiService = ApiServiceImpl.getInstance(),
                                  private val appSettings: AppSettings = AppSettings.getInstance(),
                                  private val endpoint: Endpoint = appSettings.currentEndpoint) : UserAuthenticationApi {


    override fun login(userName: String, password: String): y<UserAuthentication> {
        return apiProxy.loginUser(endpoint.oauthConfig?.clientSecret ?: "", userName, password)
    }

    fun getOauthCall(token: String): Call<OauthAuthentication> {
        return apiProxy.authenticateOauth(endpoint.oauthConfig?.clientSecret ?: "", token)
    }

    fun exchangeToken(token: String): y<UserAuthentication> {
        return apiProxy.exchangeToken(EcgAuthToken(token))
    }
}
