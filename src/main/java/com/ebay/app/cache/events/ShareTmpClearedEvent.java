package com.ebay.app.cache.events;

/**
 * Posted when the temporary files made for sharing have been deleted.
 */
public class ShareTmpClearedEvent {
    public ShareTmpClearedEvent() {
    }
}
