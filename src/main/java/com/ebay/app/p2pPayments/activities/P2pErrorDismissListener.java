/*
 * Click listener that forwards a tap to the error activity's presenter as a dismiss request.
 */
package com.ebay.app.p2pPayments.activities;

import android.view.View;

class P2pErrorDismissListener implements View.OnClickListener {

    final P2pErrorActivity activity;

    P2pErrorDismissListener(P2pErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.presenter.dismiss();
    }
}
