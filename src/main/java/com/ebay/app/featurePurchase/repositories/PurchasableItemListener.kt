/*
 * Receives load events per search parameters: a fetch reports started, finished, then succeeded or
 * failed; a cached hit reports only succeeded.
 */
package com.ebay.app.featurePurchase.repositories

import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.featurePurchase.models.PurchasableItemPackage

interface PurchasableItemListener {
    fun onLoadStarted(parameters: PurchasableItemSearchParameters)
    fun onLoadSucceeded(parameters: PurchasableItemSearchParameters, pip: PurchasableItemPackage)
    fun onLoadFailed(parameters: PurchasableItemSearchParameters, error: ApiError)
    fun onLoadFinished(parameters: PurchasableItemSearchParameters)
}
