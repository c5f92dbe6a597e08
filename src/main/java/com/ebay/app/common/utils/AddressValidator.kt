/*
 * Checks and normalizes postal codes and addresses. Every decision is passed to the AddressRules
 * held by the shared AppConfig instance, so results follow whichever config was installed at
 * startup. The companion adds only null handling, trimming and logging on top.
 */
package com.ebay.app.common.utils

import android.util.Log
import com.ebay.app.common.config.AppConfig as DefaultAppConfig

class AddressValidator {

    /**
     * Supplied by the app config. The companion calls these and never implements them itself.
     */
    interface AddressRules {
        fun isPostalCode(input: String): Boolean
        fun isPreciseAddress(input: String): Boolean
        fun normalizePostalCode(input: String): String
        fun normalizeAddress(input: String): String
    }

    companion object AddressLookup {
        /**
         * Unlike isPostalCode, the input is not trimmed here.
         */
        fun normalizePostalCode(postalCode: String): String =
            DefaultAppConfig.getInstance().getAddressRules().normalizePostalCode(postalCode)

        /**
         * A null input gives false. Otherwise the trimmed text is passed to the rules.
         */
        fun isPostalCode(input: String?): Boolean =
            input?.trim()?.let { normalized ->
                DefaultAppConfig.getInstance().getAddressRules().isPostalCode(normalized)
            } ?: false

        fun isPreciseAddress(input: String?): Boolean {
            Log.v(AddressValidator::class.java.simpleName, "isPreciseAddress?")
            return when {
                input == null -> false.also { Log.d(AddressValidator::class.java.simpleName, "$input is null") }
                input.isEmpty() -> false.also { Log.d(AddressValidator::class.java.simpleName, "$input is empty") }
                // A postal code is never treated as a precise address, so the rules only see
                // non-null, non-empty input that is not a postal code.
                isPostalCode(input) -> false.also { Log.d(AddressValidator::class.java.simpleName, "$input is postal code") }
                else -> DefaultAppConfig.getInstance().getAddressRules().isPreciseAddress(input)
            }
        }

        fun normalizeAddress(address: String): String {
            return DefaultAppConfig.getInstance().getAddressRules().normalizeAddress(address)
        }
    }
}
