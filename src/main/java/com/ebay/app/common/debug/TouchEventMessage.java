package com.ebay.app.common.debug;

import android.view.MotionEvent;

/**
 * A message posted on the EventBus when a {@link MotionEvent} is detected on the overlay's scroller. Subscribers such as
 * {@link DebugScrollerTargetScrollView} replay the event so that they scroll along with it.
 */
public class TouchEventMessage {
    /**
     * Subscribers copy this event with MotionEvent.obtain before dispatching it, rather than
     * dispatching the shared instance.
     */
    public MotionEvent event;

    public TouchEventMessage(MotionEvent event) {
        this.event = event;
    }
}
