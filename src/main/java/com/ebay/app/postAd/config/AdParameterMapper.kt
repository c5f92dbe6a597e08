package com.ebay.app.postAd.config

import com.ebay.app.featurePurchase.repositories.PurchasableItemSearchParameters

/**
 * Converts the [PurchasableItemSearchParameters] of an ad to the appropriate query params.
 */
open class AdParameterMapper {

    open fun toQueryParams(parameters: PurchasableItemSearchParameters): Map<String, String> {
        val queryParams = mutableMapOf<String, String>()

        // A non-empty ad id takes precedence, so category, location and email are not sent.
        if (parameters.adId.isNotEmpty()) {
            queryParams["targetId"] = parameters.adId
        } else {
            // Empty values are skipped rather than sent as blank query params.
            parameters
                    .categoryId
                    .takeIf { it.isNotEmpty() }
                    ?.let { queryParams.put("categoryId", it) }

            parameters
                    .locationId
                    .takeIf { it.isNotEmpty() }
                    ?.let { queryParams.put("locationId", it ) }

            // Without an ad id the email is sent as the target id
            parameters
                    .email
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        queryParams.put("targetId", it)
                    }
        }

        // Returns a read-only copy, so callers cannot change the map. If every field is empty, the
        // map is empty.
        return queryParams.toMap()
    }

    companion object
}
