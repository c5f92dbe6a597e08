package com.ebay.app.cache.events;

/**
 * Posted when the user cancels a dialog, with the dialog's name.
 */
public class DialogCancelEvent {
    private final String dialogName;

    public DialogCancelEvent(String dialogName) {
        this.dialogName = dialogName;
    }
}
