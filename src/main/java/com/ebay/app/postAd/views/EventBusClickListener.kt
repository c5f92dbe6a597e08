/*
 * A single shared listener that posts a new PostAdClickEvent on the default EventBus for every
 * click, whatever the view.
 */
package com.ebay.app.postAd.views

import android.view.View
import com.ebay.app.postAd.events.PostAdClickEvent
import org.greenrobot.eventbus.EventBus

internal object EventBusClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        EventBus.getDefault().post(PostAdClickEvent())
    }
}
