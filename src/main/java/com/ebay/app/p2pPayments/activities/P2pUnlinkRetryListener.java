/*
 * Retry listener that calls the same presenter start-unlink method that the confirm listener uses.
 */
package com.ebay.app.p2pPayments.activities;

import android.view.View;

class P2pUnlinkRetryListener implements View.OnClickListener {

    final P2pUnlinkStartActivity activity;

    P2pUnlinkRetryListener(P2pUnlinkStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.presenter.startUnlink();
    }
}
