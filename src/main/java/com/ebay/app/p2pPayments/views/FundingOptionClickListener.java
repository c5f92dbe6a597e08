/*
 * Forwards clicks on the funding card to the owning view's presenter, reading the presenter field
 * at click time.
 */
package com.ebay.app.p2pPayments.views;

import android.view.View;

class FundingOptionClickListener implements View.OnClickListener {

    final P2pPayPalFundingOptionView view;

    FundingOptionClickListener(P2pPayPalFundingOptionView parent) {
        this.view = parent;
    }

    @Override
    public void onClick(View v) {
        view.presenter.onFundingOptionClicked();
    }
}
