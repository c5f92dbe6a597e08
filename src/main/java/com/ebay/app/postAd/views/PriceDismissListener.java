/*
 * However the price dialog closes, the presenter is told first and then the view redraws its price
 * fields.
 */
package com.ebay.app.postAd.views;

import android.content.DialogInterface;

class PriceDismissListener implements DialogInterface.OnDismissListener {

    final PricePropertyView view;

    PriceDismissListener(PricePropertyView view) {
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        view.pricePresenter.onDialogDismissed();
        view.updatePriceViews();
    }
}
