/*
 * Gives the ad Store a Single that loads the ad for a given ad id.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.models.ad.Ad
import com.nytimes.android.external.store3.base.Fetcher

internal object AdDetailsFetcher: Fetcher<Ad, String> {

    override fun fetch(adId: String): AdDetailsStore.AdDetailsSingle = AdDetailsStore.AdDetailsSingle(adId)

}
