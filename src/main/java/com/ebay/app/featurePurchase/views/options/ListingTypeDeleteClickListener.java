/*
 * Delete-button handler for ListingTypeOptionsView. It deselects every option, then calls the
 * listener's onCancel if a listener is set.
 */
package com.ebay.app.featurePurchase.views.options;

import android.view.View;

class ListingTypeDeleteClickListener implements View.OnClickListener {
    final ListingTypeOptionsView optionsView;

    ListingTypeDeleteClickListener(ListingTypeOptionsView optionsView) {
        this.optionsView = optionsView;
    }

    @Override
    public void onClick(View v) {
        optionsView.clearSelection();
        if (optionsView.listener != null) {
            optionsView.listener.onCancel();
        }
    }
}
