/*
 * Supplies UK rules to the address validator. An address is precise when it starts with a house
 * number, normalising strips that number, and postal code checks use the pattern held by
 * AppConfig. Postal codes pass through unchanged.
 */
package com.ebay.app.postAd.utils

import android.text.TextUtils
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.utils.AddressValidator
import java.util.regex.Pattern

class UkAddressFormatter : AddressValidator.AddressRules {
    // Match house numbers at the start of a string
    private val houseNumberPattern = Pattern.compile("^[0-9]+\\b")

    override fun normalizePostalCode(postal: String): String {
        return postal
    }

    private fun stripHouseNumber(address: String): String {
        // The ^ anchor limits removal to a leading number, so "12 High Street" becomes " High
        // Street" before the caller trims it.
        return houseNumberPattern.matcher(address).replaceAll("")
    }

    override fun isPreciseAddress(address: String): Boolean {
        // A number joined to letters, as in "12A Road", has no word boundary after it, so the
        // address does not count as precise.
        return !TextUtils.isEmpty(address) && houseNumberPattern.matcher(address).find()
    }

    override fun normalizeAddress(address: String): String {
        return if (isPreciseAddress(address)) stripHouseNumber(address).trim() else address
    }

    override fun isPostalCode(address: String): Boolean {
        // The result is false when AppConfig holds no pattern. matches() requires the whole string
        // to fit the pattern, not just part of it.
        val pattern = AppConfig.getInstance().postalCodePattern
        val matcher = pattern?.matcher(address)
        return matcher?.matches() == true
    }

    companion object {
        /** A whole UK postcode, outward and inward code, the space optional, any letter case. */
        @JvmField
        val POSTCODE_PATTERN: Pattern =
            Pattern.compile("^[A-Z]{1,2}[0-9][A-Z0-9]? ?[0-9][A-Z]{2}$", Pattern.CASE_INSENSITIVE)
    }
}
