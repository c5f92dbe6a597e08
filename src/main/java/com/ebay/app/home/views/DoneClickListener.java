/*
 * Forwards a tap on the done button to the presenter, which posts a done event and dismisses the
 * sheet.
 */
package com.ebay.app.home.views;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final LocationCtaBottomSheet sheet;

    DoneClickListener(LocationCtaBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.presenter.onDone();
    }
}
