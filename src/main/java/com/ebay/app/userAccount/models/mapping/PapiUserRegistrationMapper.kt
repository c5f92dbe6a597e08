/*
 * Builds a UserRegistration from the PAPI registration response's id and e-mail, both null when
 * the response is null.
 */
package com.ebay.app.userAccount.models.mapping

import com.ebay.app.api.ModelMapper
import com.ebay.app.userAccount.models.UserRegistration
import com.ebay.app.userAccount.models.raw.RawPapiUserRegistrationResponse

class PapiUserRegistrationMapper : ModelMapper<UserRegistration, RawPapiUserRegistrationResponse> {
    override fun mapFromRaw(raw: RawPapiUserRegistrationResponse?): UserRegistration {
        return UserRegistration.getBuilder(raw?.id, raw?.email).build()
    }
}
