/*
 * Wraps a single MotionEvent in a holder object whose getter returns it unchanged.
 */
package com.ebay.app.common.adDetails.events;

import android.view.MotionEvent;

public class TouchEvent {
    private MotionEvent event;

    public TouchEvent(MotionEvent event) {
        this.event = event;
    }

    public MotionEvent getEvent() {
        return event;
    }
}
