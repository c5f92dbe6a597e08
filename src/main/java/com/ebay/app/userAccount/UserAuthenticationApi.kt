package com.ebay.app.userAccount

import com.ebay.app.userAccount.models.UserAuthentication
import io.reactivex.Single

/**
 * This interface provides a direct login mechanism
 */
interface UserAuthenticationApi {
    /**
     * @param email, user email
     * @param password, user password
     * @return UserAuthentication, api response
     */
    fun login(email: String, password: String): Single<UserAuthentication>
}
