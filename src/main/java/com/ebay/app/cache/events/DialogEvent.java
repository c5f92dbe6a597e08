package com.ebay.app.cache.events;

/**
 * Posted when the user presses a button of a dialog: the dialog's name and the button
 * (DialogInterface.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL). Its subscribers read the name as the
 * dialog's name, tag or id, and the button as which, button, result or result code.
 */
public class DialogEvent {
    private final String dialogName;
    private final int which;

    public DialogEvent(String dialogName, int which) {
        this.dialogName = dialogName;
        this.which = which;
    }

    public String getDialogName() {
        return dialogName;
    }

    public String getDialogTag() {
        return dialogName;
    }

    public String getDialogId() {
        return dialogName;
    }

    public int getWhich() {
        return which;
    }

    public int getButton() {
        return which;
    }

    public int getResult() {
        return which;
    }

    public int getResultCode() {
        return which;
    }
}
