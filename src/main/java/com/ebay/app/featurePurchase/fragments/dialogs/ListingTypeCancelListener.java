/*
 * Closes PromoteListingTypeDialog on Cancel without posting any event, unlike the Select listener.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.view.View;

class ListingTypeCancelListener implements View.OnClickListener {
    final PromoteListingTypeDialog dialog;

    ListingTypeCancelListener(PromoteListingTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
