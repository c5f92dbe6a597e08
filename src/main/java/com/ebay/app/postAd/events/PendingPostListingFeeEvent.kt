/*
 * Data event carrying a listing fee feature, compared by that feature.
 */
package com.ebay.app.postAd.events

import com.ebay.app.featurePurchase.models.PurchasableFeature

data class PendingPostListingFeeEvent(private val listingFeeFeature: PurchasableFeature)
