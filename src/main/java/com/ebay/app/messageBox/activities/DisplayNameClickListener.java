/*
 * Forwards every click on its view to the activity's submitDisplayName, which validates the
 * entered name and saves it.
 */
package com.ebay.app.messageBox.activities;

import android.view.View;

class DisplayNameClickListener implements View.OnClickListener {
    final MessageBoxDisplayNameActivity activity;

    DisplayNameClickListener(MessageBoxDisplayNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitDisplayName();
    }
}
