/*
 * Click listener that asks the unlink start screen's presenter to begin unlinking when the confirm
 * control is tapped.
 */
package com.ebay.app.p2pPayments.activities;

import android.view.View;

class P2pUnlinkConfirmListener implements View.OnClickListener {

    final P2pUnlinkStartActivity activity;

    P2pUnlinkConfirmListener(P2pUnlinkStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.presenter.startUnlink();
    }
}
