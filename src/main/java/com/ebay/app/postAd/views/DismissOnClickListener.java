/*
 * Dialog button listener that closes the dialog whichever button was clicked, without touching the
 * price view it holds.
 */
package com.ebay.app.postAd.views;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {

    final PricePropertyView view;

    DismissOnClickListener(PricePropertyView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
