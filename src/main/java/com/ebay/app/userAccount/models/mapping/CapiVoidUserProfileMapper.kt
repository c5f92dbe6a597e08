package com.ebay.app.userAccount.models.mapping

import com.ebay.app.api.ModelMapper
import com.ebay.app.userAccount.models.UserProfile

/**
 * CAPI PATCH of a profile answers with no body: the result is an empty profile.
 */
class CapiVoidUserProfileMapper : ModelMapper<UserProfile, Void> {
    override fun mapFromRaw(raw: Void?): UserProfile = UserProfile()
}
