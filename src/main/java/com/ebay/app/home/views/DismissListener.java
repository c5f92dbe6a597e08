/*
 * Passes every dismissal of the sheet, whichever way it was closed, to the presenter's
 * onDismissed, which marks location permission as requested and posts a cancel event.
 */
package com.ebay.app.home.views;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final LocationCtaBottomSheet sheet;

    DismissListener(LocationCtaBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        sheet.presenter.onDismissed();
    }
}
