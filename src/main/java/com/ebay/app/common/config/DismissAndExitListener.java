/*
 * Click handler for the kill dialog's OK button: it dismisses whatever dialog the owning manager
 * holds at click time, then exits the app.
 */
package com.ebay.app.common.config;

import android.view.View;

import com.ebay.app.common.activities.BaseActivity;

class DismissAndExitListener implements View.OnClickListener {

    final AppUpdateDialogManager owner;
    final BaseActivity activity;

    DismissAndExitListener(AppUpdateDialogManager owner, BaseActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        activity.exitApp();
    }
}
