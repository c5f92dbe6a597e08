/*
 * Hands the index of the clicked price option straight to the view's price presenter, without
 * dismissing the dialog here.
 */
package com.ebay.app.postAd.views;

import android.content.DialogInterface;

class PriceOptionClickListener implements DialogInterface.OnClickListener {

    final PricePropertyView view;

    PriceOptionClickListener(PricePropertyView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.pricePresenter.onPriceOptionSelected(which);
    }
}
