/*
 * Key listener for the kill dialog: a back key cancels the dialog and exits the app, and other
 * keys are ignored. false is always returned, so the event is never marked consumed.
 */
package com.ebay.app.common.config;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ebay.app.common.activities.BaseActivity;

class ExitOnBackKeyListener implements DialogInterface.OnKeyListener {

    final AppUpdateDialogManager owner;
    final BaseActivity activity;

    ExitOnBackKeyListener(AppUpdateDialogManager owner, BaseActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            activity.exitApp();
        }
        return false;
    }
}
