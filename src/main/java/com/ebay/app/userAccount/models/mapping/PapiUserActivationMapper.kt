/*
 * Wraps the PAPI activation response's token and signature into a UserAccountActivation; with a
 * null response both are null.
 */
package com.ebay.app.userAccount.models.mapping

import com.ebay.app.api.ModelMapper
import com.ebay.app.userAccount.models.UserAccountActivation
import com.ebay.app.userAccount.models.raw.RawPapiAccountActivation

class PapiUserActivationMapper : ModelMapper<UserAccountActivation, RawPapiAccountActivation> {
    override fun mapFromRaw(raw: RawPapiAccountActivation?): UserAccountActivation {
        return UserAccountActivation(raw?.token, raw?.signature)
    }
}
