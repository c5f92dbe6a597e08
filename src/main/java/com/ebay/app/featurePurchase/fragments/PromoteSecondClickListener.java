/*
 * Forwards a click on its view to the host review-order fragment's presenter by calling
 * onNextClicked.
 */
package com.ebay.app.featurePurchase.fragments;

import android.view.View;

class PromoteSecondClickListener implements View.OnClickListener {

    final PromoteReviewOrderFragment host;

    PromoteSecondClickListener(PromoteReviewOrderFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.presenter.onNextClicked();
    }

}
