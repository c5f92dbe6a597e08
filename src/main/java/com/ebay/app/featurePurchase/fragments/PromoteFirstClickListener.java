/*
 * Forwards a click on its view to the host review-order fragment's presenter, which then handles
 * the address click.
 */
package com.ebay.app.featurePurchase.fragments;

import android.view.View;

class PromoteFirstClickListener implements View.OnClickListener {

    final PromoteReviewOrderFragment host;

    PromoteFirstClickListener(PromoteReviewOrderFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.presenter.onAddressClicked();
    }

}
