/*
 * Dialog button listener that cancels its dialog whichever button was pressed.
 */
package com.ebay.app.common.activities;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final BaseDrawerActivity activity;

    CancelDialogListener(BaseDrawerActivity baseDrawerActivity) {
        activity = baseDrawerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
