/*
 * Forwards a tap on the sheet's cancel button to its presenter, which marks location permission as
 * requested, posts a cancel event and dismisses the sheet.
 */
package com.ebay.app.home.views;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final LocationCtaBottomSheet sheet;

    CancelClickListener(LocationCtaBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.presenter.onCancel();
    }
}
