/*
 * Lets the keyboard submit the display name. Both a Done action and an Enter key release call the
 * activity's submitDisplayName and consume the event.
 */
package com.ebay.app.messageBox.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DisplayNameEditorActionListener implements TextView.OnEditorActionListener {
    final MessageBoxDisplayNameActivity activity;

    DisplayNameEditorActionListener(MessageBoxDisplayNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitDisplayName();
            return true;
        } else if ((event != null) && (event.getAction() == KeyEvent.ACTION_UP) && ((actionId == EditorInfo.IME_NULL) || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            activity.submitDisplayName();
            return true;
        } else return (actionId == EditorInfo.IME_NULL) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
    }
}
