/*
 * When bound to a loading widget, posts a HomeFeedPageEvent through WidgetPostEventTask on a later
 * pass of the current thread's looper. A widget that is not loading posts nothing.
 */
package com.ebay.app.home.adapters.viewHolders

import android.os.Handler
import android.view.View
import com.ebay.app.home.models.FeedAdsLoadingWidget

class WidgetEventHolder(view: View) : WidgetViewHolder<FeedAdsLoadingWidget>(view) {

    private val itemView = view

    override fun bindModel(widget: FeedAdsLoadingWidget) {
        if (widget.loading) {
            Handler().post(WidgetPostEventTask(widget))
        }
    }
}
