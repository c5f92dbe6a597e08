/*
 * Declares what a partner ad source must supply: SRP offset, start position and page size, an
 * enabled switch, a test for whether an ad belongs to the partner, and display data such as name,
 * apply button text, image URLs and a logo resource id.
 */
package com.ebay.app.externalPartner

import com.ebay.app.common.models.ad.Ad

interface PartnerAdConfig {


    fun getSrpOffset(): Int

    fun isPartnerAd(ad: Ad): Boolean

    fun getPartnerName(): String

    fun getSrpStartPosition(): Int

        fun getPageSize(): Int

    fun isEnabled(): Boolean

    fun getApplyButtonText(): String

    fun getImageUrls(): List<String>

    fun getLogoResId(): Int

    /**
     * Answers every query with zero, an empty string or list, or false, so isPartnerAd rejects
     * every ad and isEnabled reports false.
     */
    class NullPartnerConfig : PartnerAdConfig {
        override fun getSrpOffset(): Int {
            return 0
        }

        override fun isPartnerAd(ad: Ad): Boolean {
            return false
        }

        override fun getPartnerName(): String {
            return ""
        }

        override fun getSrpStartPosition(): Int {
            return 0
        }

        override fun getPageSize(): Int {
            return 0
        }

        override fun isEnabled(): Boolean {
            return false
        }

        override fun getApplyButtonText(): String {
            return ""
        }

        override fun getImageUrls(): List<String> {
            return emptyList()
        }

        override fun getLogoResId(): Int {
            return 0
        }
    }
}
