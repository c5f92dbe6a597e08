/*
 * Forwards a click on its view to the host review-order fragment's presenter, which then performs
 * its action.
 */
package com.ebay.app.featurePurchase.fragments;

import android.view.View;

class PromoteThirdClickListener implements View.OnClickListener {

    final PromoteReviewOrderFragment host;

    PromoteThirdClickListener(PromoteReviewOrderFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.presenter.performAction();
    }

}
