/*
 * Click listener that passes a cancel tap on the unlink start screen to its presenter's cancel
 * handler.
 */
package com.ebay.app.p2pPayments.activities;

import android.view.View;

class P2pUnlinkCancelListener implements View.OnClickListener {

    final P2pUnlinkStartActivity activity;

    P2pUnlinkCancelListener(P2pUnlinkStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.presenter.onCancelClicked();
    }
}
