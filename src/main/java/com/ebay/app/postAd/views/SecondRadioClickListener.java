/*
 * Forwards a click on the second radio button to the view's radio listener as position 2, or
 * ignores it when no listener is set.
 */
package com.ebay.app.postAd.views;

import android.view.View;

class SecondRadioClickListener implements View.OnClickListener {

    final TwoRadiosPropertyView view;

    SecondRadioClickListener(TwoRadiosPropertyView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.radioClickedListener != null) {
            view.radioClickedListener.onRadioClicked(2);
        }
    }
}
