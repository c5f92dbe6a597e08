package com.ebay.app.contactPoster.models

/**
 * How the revealed phone number will be used; sent as the `contactMethod` of PAPI
 * `ads/{adId}/phone`.
 */
enum class RevealPhoneNumberType {
    PHONE,
    SMS;

    fun toContactMethod(): String = name
}
