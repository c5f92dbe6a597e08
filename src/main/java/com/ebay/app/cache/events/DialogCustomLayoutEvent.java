package com.ebay.app.cache.events;

import android.view.View;

/**
 * Posted when a dialog's custom layout is ready, so its owner can fill it in.
 */
public class DialogCustomLayoutEvent {
    private final String dialogName;
    private final View layout;

    public DialogCustomLayoutEvent(String dialogName, View layout) {
        this.dialogName = dialogName;
        this.layout = layout;
    }
}
