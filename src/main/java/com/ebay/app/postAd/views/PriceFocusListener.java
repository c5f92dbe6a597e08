/*
 * Relays focus changes of the price field. The view's own handler runs first, then the separate
 * focus listener. On losing focus, the posting ad's price is logged and the view re-reads its
 * price text.
 */
package com.ebay.app.postAd.views;

import android.util.Log;
import android.view.View;

class PriceFocusListener implements View.OnFocusChangeListener {

    final PricePropertyView view;

    PriceFocusListener(PricePropertyView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            view.onPriceFocusLost();
            view.priceFocusListener.onFocusLost();
            Log.d(PricePropertyView.TAG, "PriceValue set from focus changed = " + view.getPostingAd().getPriceValue());
            view.updatePrice(view.priceText);
        } else {
            view.onPriceFocusGained();
            view.priceFocusListener.onFocusGained();
        }
    }
}
