/*
 * Routes a click on the cancel control to the PromoCodeView's presenter, which is read at click
 * time rather than at construction.
 */
package com.ebay.app.featurePurchase.views;

import android.view.View;

class PromoCancelClickListener implements View.OnClickListener {

    final PromoCodeView promoCodeView;

    PromoCancelClickListener(PromoCodeView promoCodeView) {
        this.promoCodeView = promoCodeView;
    }

    @Override
    public void onClick(View v) {
        promoCodeView.presenter.onCancelClicked();
    }
}
