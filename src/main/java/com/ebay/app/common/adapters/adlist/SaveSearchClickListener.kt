/*
 * Single stateless click listener that posts a new save-search nudge clicked event on the default
 * EventBus.
 */
package com.ebay.app.common.adapters.adlist

import android.view.View

import com.ebay.app.savedsearch.ui.stub.SaveSearchNudgeClickedEvent
import org.greenrobot.eventbus.EventBus

object SaveSearchClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        EventBus.getDefault().post(SaveSearchNudgeClickedEvent())
    }
}
