/*
 * Posts a HomeFeedPageEvent carrying the widget's page to the default EventBus when run.
 */
package com.ebay.app.home.adapters.viewHolders.feed

import com.ebay.app.events.HomeFeedPageEvent
import com.ebay.app.home.models.HomeFeedAdWidget
import org.greenrobot.eventbus.EventBus

internal class WidgetEventRunnable(private val widget: HomeFeedAdWidget) : Runnable {
    override fun run() {
        EventBus.getDefault().post(HomeFeedPageEvent(widget.page))
    }
}
