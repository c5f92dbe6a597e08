/*
 * Posts a HomeFeedPageEvent carrying the widget's count, read when the task runs rather than when
 * it was created.
 */
package com.ebay.app.home.adapters.viewHolders

import com.ebay.app.home.models.FeedAdsLoadingWidget
import com.ebay.app.events.HomeFeedPageEvent
import org.greenrobot.eventbus.EventBus

class WidgetPostEventTask(private val widget: FeedAdsLoadingWidget) : Runnable {
    override fun run() {
        EventBus.getDefault().post(HomeFeedPageEvent(widget.count))
    }
}
