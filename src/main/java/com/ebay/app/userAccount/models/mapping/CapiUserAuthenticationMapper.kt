/*
 * Builds a UserAuthentication from the raw CAPI e-mail, user id and token; a null raw response
 * passes null for all three.
 */
package com.ebay.app.userAccount.models.mapping

import com.ebay.app.api.ModelMapper
import com.ebay.app.userAccount.models.UserAuthentication
import com.ebay.app.userAccount.models.raw.RawCapiUserAuthentication

class CapiUserAuthenticationMapper : ModelMapper<UserAuthentication, RawCapiUserAuthentication> {
    override fun mapFromRaw(raw: RawCapiUserAuthentication?): UserAuthentication {
        return UserAuthentication(raw?.email, raw?.userId, raw?.token)
    }
}
