/*
 * Routes Save taps to the presenter's validateAndBuild, which posts the built method, or null, and
 * then closes the dialog.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.view.View;

class SaveCardClickListener implements View.OnClickListener {
    final AddCreditCardDialog dialog;

    SaveCardClickListener(AddCreditCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.presenter.validateAndBuild();
    }
}
