/*
 * Converts between UserProfile and the PAPI JSON profile. mapFromRaw flattens the nested age
 * range, business info and e-mail opt-ins into the flat profile. createRawUserProfile fills only
 * the identity, contact, gender, address and photo fields for sending.
 */
package com.ebay.app.userAccount.models.mapping

import com.ebay.app.api.ModelMapper
import com.ebay.app.userAccount.models.BillingAddress
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.app.userAccount.models.raw.RawPapiBillingAddress
import com.ebay.app.userAccount.models.raw.RawPapiUserProfile

class PapiUserProfileMapper : ModelMapper<UserProfile, RawPapiUserProfile> {

    override fun mapFromRaw(raw: RawPapiUserProfile?): UserProfile {
        val profile = UserProfile()
        // A null response gives an empty UserProfile, never null.
        raw ?: return profile
        profile.userId = raw.userId
        profile.hashedUserId = raw.hashedUserId
        profile.userEmail = raw.email
        profile.hashedUserEmail = raw.hashedEmail
        profile.hashedUserEmailHex = raw.hashedEmailHex
        profile.displayName = raw.displayName
        profile.nickName = raw.nickname
        profile.phoneNumber = raw.phoneNumber
        // Gender is matched by constant name; a name with no UserProfile.Gender twin becomes
        // UNKNOWN, and a missing gender stays null.
        profile.gender = raw.gender?.let { gender ->
            UserProfile.Gender.values().firstOrNull { it.name == gender.name } ?: UserProfile.Gender.UNKNOWN
        }
        // A missing age range leaves both bounds null.
        profile.ageRangeMin = raw.ageRange?.min
        profile.ageRangeMax = raw.ageRange?.max
        profile.billingAddress = raw.billingAddress?.let {
            BillingAddress(it.street, it.additionalDeliveryInfo, it.city, it.state, it.zipCode, it.country)
        }
        profile.profileImageUrl = raw.profilePhotoUrl
        profile.userPhotoEnabled = raw.profilePhotoEnabled
        profile.userRegistrationDate = raw.registrationDate
        // Without business info, the website, logo URL and business name are all null.
        profile.userWebsite = raw.mBusinessInfo?.website
        profile.casVipLogoURL = raw.mBusinessInfo?.vipLogoUrl
        profile.casBusinessName = raw.mBusinessInfo?.businessName
        // These flags are copied as they are, with no false fallback here.
        profile.emailVerified = raw.emailVerified
        profile.acceptsPaypal = raw.acceptsPaypal
        profile.isP2pPaypalLinked = raw.isP2pPaypalLinked
        profile.activeAdCount = raw.userActiveAdCount
        profile.responseRate = raw.mMessagingResponseRate
        profile.averageMessagingResponseTimeMS = raw.mAverageMessagingResponseTimeMS
        profile.userResponseTimeText = raw.averageMessagingResponseTime
        // The marketing choice feeds sendMarketingEmail and the notification choice feeds
        // sendUpsellEmail; missing opt-ins leave both null.
        profile.sendMarketingEmail = raw.emailOptIns?.marketing
        profile.sendUpsellEmail = raw.emailOptIns?.notification
        profile.socialProviders = raw.mSocialProviders
        return profile
    }

    /**
     * The profile as PAPI `users/myProfile` takes it: what the user can set.
     */
    fun createRawUserProfile(profile: UserProfile): RawPapiUserProfile {
        val raw = RawPapiUserProfile()
        raw.mUserId = profile.userId
        raw.mEmail = profile.userEmail
        // An empty display name becomes null so it is not sent blank.
        raw.mDisplayName = profile.displayName.ifEmpty { null }
        raw.mNickname = profile.nickName
        raw.mPhoneNumber = profile.phoneNumber
        // Gender is set only when present, written as the enum constant name that mapFromRaw
        // matches back.
        profile.gender?.let { raw.setGender(it.name) }
        raw.mBillingAddress = profile.billingAddress?.let {
            RawPapiBillingAddress(it.street, it.additionalDeliveryInfo, it.city, it.state, it.zipCode, it.country)
        }
        raw.mProfilePhotoUrl = profile.profileImageUrl
        raw.mProfilePhotoEnabled = profile.userPhotoEnabled
        return raw
    }
}
