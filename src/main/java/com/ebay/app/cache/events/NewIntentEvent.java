package com.ebay.app.cache.events;

import android.content.Intent;

/**
 * Posted when an activity already open receives a new intent.
 */
public class NewIntentEvent {
    private final Intent intent;

    public NewIntentEvent(Intent intent) {
        this.intent = intent;
    }
}
