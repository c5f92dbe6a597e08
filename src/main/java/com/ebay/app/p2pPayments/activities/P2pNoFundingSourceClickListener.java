/*
 * Click listener that tells the no-active-funding-source screen's presenter to continue, fetching
 * the presenter through the activity's getter on each tap.
 */
package com.ebay.app.p2pPayments.activities;

import android.view.View;

class P2pNoFundingSourceClickListener implements View.OnClickListener {

    final P2pNoActiveFundingSourceActivity activity;

    P2pNoFundingSourceClickListener(P2pNoActiveFundingSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getPresenter().onContinue();
    }
}
