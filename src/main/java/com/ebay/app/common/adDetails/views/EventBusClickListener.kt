package com.ebay.app.common.adDetails.views

import android.view.View
import com.ebay.app.common.adDetails.events.AdDetailsClickEvent
import org.greenrobot.eventbus.EventBus

/**
 * Posts an [AdDetailsClickEvent] with its flag set on the default EventBus when clicked
 */
internal object EventBusClickListener: View.OnClickListener {
    /**
     * One shared listener instance, but every click posts a fresh event, so subscribers never
     * receive the same instance twice.
     */
    override fun onClick(view: View) {
        val event: AdDetailsClickEvent = AdDetailsClickEvent()
        event.enabled = true
        EventBus.getDefault().post(event)
    }
}
