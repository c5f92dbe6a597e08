/*
 * Turns the CAPI registration response into a UserRegistration from its id and e-mail; a null
 * response builds one with both values null.
 */
package com.ebay.app.userAccount.models.mapping

import com.ebay.app.api.ModelMapper
import com.ebay.app.userAccount.models.UserRegistration
import com.ebay.app.userAccount.models.raw.RawCapiUserRegistrationResponse

class CapiUserRegistrationMapper : ModelMapper<UserRegistration, RawCapiUserRegistrationResponse> {
    override fun mapFromRaw(raw: RawCapiUserRegistrationResponse?): UserRegistration {
        return UserRegistration.getBuilder(raw?.id, raw?.email).build()
    }
}
