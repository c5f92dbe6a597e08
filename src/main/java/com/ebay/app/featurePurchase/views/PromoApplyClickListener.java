/*
 * Routes a click on the apply control to the PromoCodeView's presenter, which is read at click
 * time rather than at construction.
 */
package com.ebay.app.featurePurchase.views;

import android.view.View;

class PromoApplyClickListener implements View.OnClickListener {

    final PromoCodeView promoCodeView;

    PromoApplyClickListener(PromoCodeView promoCodeView) {
        this.promoCodeView = promoCodeView;
    }

    @Override
    public void onClick(View v) {
        promoCodeView.presenter.onApplyClicked();
    }
}
