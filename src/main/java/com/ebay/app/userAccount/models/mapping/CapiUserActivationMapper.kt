/*
 * Maps a raw CAPI activation response to a model holding its token and signature; a null response
 * still yields a model, given null for both.
 */
package com.ebay.app.userAccount.models.mapping

import com.ebay.app.api.ModelMapper
import com.ebay.app.userAccount.models.UserAccountActivation
import com.ebay.app.userAccount.models.raw.RawCapiAccountActivationResponse

class CapiUserActivationMapper : ModelMapper<UserAccountActivation, RawCapiAccountActivationResponse> {
    override fun mapFromRaw(raw: RawCapiAccountActivationResponse?): UserAccountActivation {
        return UserAccountActivation(raw?.token, raw?.signature)
    }
}
