/*
 * Converts between UserProfile and the CAPI XML profile in both directions. mapFromRaw copies
 * every element the server sent, turning the gender string into an enum and the first picture link
 * into the image URL. createRawUserProfile builds the outgoing body from a smaller set of fields.
 * The two use the same gender and picture forms, so a profile written by one reads back through
 * the other with the same gender and image URL.
 */
package com.ebay.app.userAccount.models.mapping

import com.ebay.app.api.ModelMapper
import com.ebay.app.userAccount.models.BillingAddress
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.app.userAccount.models.raw.RawBillingAddress
import com.ebay.app.userAccount.models.raw.RawCapiUserProfile
import com.ebay.app.userAccount.models.raw.RawUserPicture
import com.ebay.app.userAccount.models.raw.RawUserPictureLink

class CapiUserProfileMapper : ModelMapper<UserProfile, RawCapiUserProfile> {

    override fun mapFromRaw(raw: RawCapiUserProfile?): UserProfile {
        val profile = UserProfile()
        // A null response still yields a fresh UserProfile rather than null, so this method never
        // returns null.
        raw ?: return profile
        profile.userId = raw.userId
        profile.hashedUserId = raw.hashedUserId
        profile.userEmail = raw.email
        profile.hashedUserEmail = raw.hashedEmail
        profile.hashedUserEmailHex = raw.hashedEmailHex
        profile.primaryContactEmail = raw.primaryContactEmail
        profile.displayName = raw.displayName
        profile.nickName = raw.nickname
        profile.phoneNumber = raw.phoneNumber
        profile.gender = toGender(raw.gender)
        profile.ageRangeMin = raw.ageRangeMin
        profile.ageRangeMax = raw.ageRangeMax
        profile.billingAddress = raw.billingAddress?.let {
            BillingAddress(it.street, it.additionalDeliveryInfo, it.city, it.state, it.zipCode, it.country)
        }
        // Only the first picture link is read; with no picture, no link list or an empty list, the
        // URL is null.
        profile.profileImageUrl = raw.picture?.rawUserPictureLinks?.firstOrNull()?.url
        profile.userPhotoEnabled = raw.photoEnabled
        profile.userRegistrationDate = raw.registrationDate
        profile.userWebsite = raw.website
        profile.casVipLogoURL = raw.casVipLogoUrl
        profile.casBusinessName = raw.casBusinessName
        // These four flags fall back to false when the element is missing, whereas the other
        // Boolean values, such as photoEnabled, stay null.
        profile.emailVerified = raw.emailVerified ?: false
        profile.acceptsPaypal = raw.acceptsPaypal ?: false
        profile.isP2pPaypalLinked = raw.paypalP2pLinked ?: false
        profile.activeAdCount = raw.activeAdCount
        profile.responseRate = raw.responseRate
        profile.averageMessagingResponseTimeMS = raw.avgResponseTimeMs
        profile.userResponseTimeText = raw.responseTimeText
        profile.sendMarketingEmail = raw.sendMarketingEmail
        profile.sendUpsellEmail = raw.sendUpsellEmail
        profile.isTermsAccepted = raw.termsAccepted ?: false
        return profile
    }

    /**
     * The profile as CAPI takes it when registering or editing: what the user can set.
     */
    fun createRawUserProfile(profile: UserProfile): RawCapiUserProfile {
        val raw = RawCapiUserProfile()
        raw.userId = profile.userId
        raw.email = profile.userEmail
        // An empty display name is sent as null so the element is left out rather than sent blank.
        raw.displayName = profile.displayName.ifEmpty { null }
        raw.nickname = profile.nickName
        raw.phoneNumber = profile.phoneNumber
        raw.gender = profile.gender?.name
        raw.ageRangeMin = profile.ageRangeMin
        raw.ageRangeMax = profile.ageRangeMax
        raw.billingAddress = profile.billingAddress?.let {
            RawBillingAddress().apply {
                street = it.street
                additionalDeliveryInfo = it.additionalDeliveryInfo
                city = it.city
                state = it.state
                zipCode = it.zipCode
                country = it.country
            }
        }
        // The image URL goes back as a picture with one link tagged with the VIP size, which
        // mapFromRaw reads back as the first link.
        raw.picture = profile.profileImageUrl?.let {
            RawUserPicture(mutableListOf(RawUserPictureLink().apply {
                url = it
                size = RawUserPicture.VIP
            }))
        }
        raw.photoEnabled = profile.userPhotoEnabled
        raw.sendMarketingEmail = profile.sendMarketingEmail
        raw.sendUpsellEmail = profile.sendUpsellEmail
        raw.termsAccepted = profile.isTermsAccepted
        return raw
    }

    /**
     * Null stays null; otherwise the string must equal an enum constant name exactly, case
     * included, and any other value becomes UNKNOWN, so a gender the app does not know is kept as
     * UNKNOWN rather than dropped.
     */
    private fun toGender(name: String?): UserProfile.Gender? {
        name ?: return null
        return UserProfile.Gender.values().firstOrNull { it.name == name } ?: UserProfile.Gender.UNKNOWN
    }
}
