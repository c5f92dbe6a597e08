package com.ebay.app.userAccount.redirect

import android.os.Bundle
import com.ebay.app.common.networking.ApiResultView
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.myAds.repositories.MyAdsRepository

class ProgressNetworkListener(private val activity: AccountRedirectActivity) : ApiResultView {

    override fun showProgress() {
        activity.showBlockingProgressBar()
    }

    override fun hideProgress() {
        activity.hideBlockingProgressBar()
    }

    override fun triggerAnalyticsPageViewOrEvent(analyticsBundle: Bundle) {
        // nothing is tracked here
    }

    override fun onCapiError(apiError: ApiError) {
        MyAdsRepository.getInstance().removeNetworkStatusListener(this)
        // Without the list the redirect still goes on, as when it arrives; the target screen loads its ad itself.
        activity.adListener?.onDeliverAdsList(emptyList(), false)
    }
}
