/*
 * Decides whether a posting ad counts as lacking a price by OR-ing four tests against the
 * category's allowed price types and PostAdConfig. getPriceTypeValues first flattens the metadata
 * price types into their string values, which isPriceTypeMissing and isNonPriceType then share.
 * Evaluation stops at the first test that is true.
 */
package com.ebay.app.postAd.utils

import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.models.PriceType
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.SupportedValue
import com.ebay.app.postAd.config.PostAdConfig
import java.util.ArrayList

class PostPriceChecker {

    /**
     * Passes the config's imageHeight for non-offering ads and imageWidth for offering ones to
     * PriceType.supportsPriceTypeNone. The result is true if that call returns true or if the
     * price is not considered zero.
     */
    private fun isPriceNotZeroOrApplicable(postingAd: Ad, postConfig: PostAdConfig) =
        (
                PriceType.supportsPriceTypeNone(
                    if (!postingAd.isOffering) {
                        postConfig.imageHeight
                    } else {
                        postConfig.imageWidth
                    }
                ) ||
                    !postingAd.priceValueShouldBeConsideredZero()
                )

    fun isPriceMissing(postConfig: PostAdConfig, metadata: CategoryPostMetadata, postingAd: Ad): Boolean {
        val priceTypeValues = getPriceTypeValues(metadata)
        return isPriceTypeMissing(metadata, priceTypeValues) ||
            isNonPriceType(postingAd.priceType, priceTypeValues) || isPriceNotZeroOrApplicable(postingAd, postConfig) || isZeroPriceNotAllowed(postingAd, postConfig)
    }

    /**
     * Compares the raw string, so "0" matches while "0.00" or an empty value does not.
     */
    private fun isZeroPriceNotAllowed(
        postingAd: Ad,
        postConfig: PostAdConfig,
    ) = postingAd.priceValue == "0" && postConfig.isZeroPriceKept

    private fun getPriceTypeValues(categoryPostMetadata: CategoryPostMetadata): ArrayList<String> {
        val values = ArrayList<String>(categoryPostMetadata.priceTypes.size)
        for (supportedValue: SupportedValue in categoryPostMetadata.priceTypes) {
            values.add(supportedValue.value)
        }
        return values
    }

    /**
     * True when the category does not require a price type, or when it lists none.
     */
    private fun isPriceTypeMissing(categoryPostMetadata: CategoryPostMetadata, values: ArrayList<String>) =
        !categoryPostMetadata.isPriceTypeRequired || values.size == 0

    /**
     * Only these three literal types count, and only when the category also lists that type; a
     * null priceType never matches.
     */
    private fun isNonPriceType(priceType: String?, values: ArrayList<String>) =
        ("FREE" == priceType || "SWAP_TRADE" == priceType || "PLEASE_CONTACT" == priceType) && values.contains(priceType)
}
