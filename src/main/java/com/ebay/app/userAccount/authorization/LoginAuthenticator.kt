/*
 * Logs in with a user name and password by passing them, with the client id and secure flag fixed
 * at construction, to the API service's persistent login call.
 */
package com.ebay.app.userAccount.authorization

import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.api.EbayApiService
import com.ebay.app.userAccount.UserAuthenticationApi
import com.ebay.app.userAccount.models.UserAuthentication
import io.reactivex.Single

internal class LoginAuthenticator(private val clientId: String?, private val secureFlag: Boolean, private val apiProxy: EbayApiService = ApiServiceImpl.getInstance()) : UserAuthenticationApi {

    override fun login(userName: String, password: String): Single<UserAuthentication> {
        return apiProxy.loginUserPersistent(userName, password, clientId, secureFlag)
    }

}
