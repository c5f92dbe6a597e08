/*
 * Click listener that dismisses the given ToolTipDialogFragment whenever its view is clicked.
 */
package com.ebay.app.featurePurchase.fragments;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final ToolTipDialogFragment dialog;

    DismissOnClickListener(ToolTipDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
