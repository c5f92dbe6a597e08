/*
 * Applies a price type fixed when the listener is built, ignoring which button was clicked. The
 * type is written to the posting ad, then to the presenter, and then the dialog is closed.
 */
package com.ebay.app.postAd.views;

import android.content.DialogInterface;

import com.ebay.app.common.models.ad.Ad;

class PriceTypeClickListener implements DialogInterface.OnClickListener {

    final PricePropertyView view;
    final String priceType;

    PriceTypeClickListener(PricePropertyView view, String priceType) {
        this.view = view;
        this.priceType = priceType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Ad postingAd = view.getPostingAd();
        postingAd.setPriceType(priceType);
        view.pricePresenter.setPriceType(priceType);
        dialog.dismiss();
    }
}
