/*
 * Adapts the SDK's banner completion callback to a function of layout and success, where success
 * means no request error was reported, even if the layout is null.
 */
package com.ebay.addapptr

import com.intentsoftware.addapptr.BannerPlacementLayout
import com.intentsoftware.addapptr.BannerRequestCompletionListener
import com.intentsoftware.addapptr.BannerRequestError

class AddApptrRequestListener(private val requestCompleted: (BannerPlacementLayout?, Boolean) -> Unit) : BannerRequestCompletionListener {
    override fun onRequestCompleted(bannerPlacementLayout: BannerPlacementLayout?, requestError: BannerRequestError?) {
        requestCompleted(bannerPlacementLayout, requestError == null)
    }
}
