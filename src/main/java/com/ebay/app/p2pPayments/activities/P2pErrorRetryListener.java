/*
 * Click listener that forwards a tap on the error screen's retry control to the activity's
 * presenter.
 */
package com.ebay.app.p2pPayments.activities;

import android.view.View;

class P2pErrorRetryListener implements View.OnClickListener {

    final P2pErrorActivity activity;

    P2pErrorRetryListener(P2pErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.presenter.retry();
    }
}
