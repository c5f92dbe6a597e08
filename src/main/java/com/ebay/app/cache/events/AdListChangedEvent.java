package com.ebay.app.cache.events;

/**
 * Posted when the ads of a list changed and the list must be drawn again.
 */
public class AdListChangedEvent {
    public AdListChangedEvent() {
    }
}
