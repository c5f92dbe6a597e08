/*
 * Turns purchasable item search parameters into a Retrofit call for purchasable features, using
 * the injected query mapper and API service, or app-wide singletons when none are given.
 */
package com.ebay.app.featurePurchase.networking.apis

import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.api.EbayApiService
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeatureGroupList
import com.ebay.app.featurePurchase.repositories.PurchasableItemSearchParameters
import com.ebay.app.postAd.config.AdParameterMapper

import retrofit2.Call

class GetPurchasableFeaturesCallFactory(
        private val apiProxyInterface: EbayApiService = ApiServiceImpl.getInstance(),
        private val adFeaturesConfig: AdParameterMapper = DefaultAppConfig.getInstance().adFeaturesQueryConfig
) {
    fun createCall(purchasableItemSearchParameters: PurchasableItemSearchParameters): Call<RawPurchasableFeatureGroupList> {
        // The mapper decides which parameter fields become query keys; the call is only created
        // here, not executed, so the caller must enqueue or execute it.
        val queryParams = adFeaturesConfig.toQueryParams(purchasableItemSearchParameters)
        return apiProxyInterface.getPurchasableFeatures(queryParams)
    }
}
