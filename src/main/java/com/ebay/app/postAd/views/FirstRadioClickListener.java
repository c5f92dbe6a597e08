/*
 * Forwards a click on the first radio button to the view's radio listener as position 1, or
 * ignores it when no listener is set.
 */
package com.ebay.app.postAd.views;

import android.view.View;

class FirstRadioClickListener implements View.OnClickListener {

    final TwoRadiosPropertyView view;

    FirstRadioClickListener(TwoRadiosPropertyView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.radioClickedListener != null) {
            view.radioClickedListener.onRadioClicked(1);
        }
    }
}
