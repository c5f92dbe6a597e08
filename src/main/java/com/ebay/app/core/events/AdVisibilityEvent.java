package com.ebay.app.core.events;

/**
 * Posted when the page shown in the photo viewer changes: whether that page is restricted, so the
 * ad around it should hide.
 */
public class AdVisibilityEvent {
    private final boolean restricted;

    public AdVisibilityEvent(boolean restricted) {
        this.restricted = restricted;
    }
}
