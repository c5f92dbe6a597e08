/*
 * Copies e-mail, user id and token from the PAPI login response into a UserAuthentication, passing
 * nulls when the response is null.
 */
package com.ebay.app.userAccount.models.mapping

import com.ebay.app.api.ModelMapper
import com.ebay.app.userAccount.models.UserAuthentication
import com.ebay.app.userAccount.models.raw.RawPapiUserAuthentication

class PapiUserAuthenticationMapper : ModelMapper<UserAuthentication, RawPapiUserAuthentication> {
    override fun mapFromRaw(raw: RawPapiUserAuthentication?): UserAuthentication {
        return UserAuthentication(raw?.email, raw?.userId, raw?.token)
    }
}
