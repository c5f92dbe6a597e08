package com.ebay.app.home.repositories

import android.os.Bundle
import com.ebay.app.common.networking.ApiResultView
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.events.HomeFeedErrorEvent
import com.ebay.app.events.HomeFeedLoadMoreEvent
import org.greenrobot.eventbus.EventBus

/**
 * Hears how the feed's ad requests end: a loaded page tells the screen that the feed is filled; a
 * failed one gives the page back so it can be asked for again and tells the screen whether the
 * network failed and whether the feed is empty.
 */
internal class HomeFeedNetworkStatusListener(
    private val repository: HomeFeedWidgetRepository
) : ApiResultView.NoOpApiResultView() {

    override fun triggerAnalyticsPageViewOrEvent(extraInfoBundle: Bundle?) {
        EventBus.getDefault().post(HomeFeedLoadMoreEvent())
    }

    override fun onCapiError(error: ApiError?) {
        repository.rollbackPageCount()
        val networkFailed = error?.errorCode == ApiErrorCode.NETWORK_FAILURE_ERROR
        EventBus.getDefault().post(HomeFeedErrorEvent(networkFailed, repository.adsRepository.currentSize == 0))
        if (networkFailed) {
            repository.notifyNoNetwork(error)
        }
    }
}
