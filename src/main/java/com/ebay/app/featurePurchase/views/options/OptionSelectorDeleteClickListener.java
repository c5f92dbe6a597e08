/*
 * Delete-button handler for FeatureOptionSelectorView. It clears every option's selection, then
 * calls the listener's onCancel when a listener is set.
 */
package com.ebay.app.featurePurchase.views.options;

import android.view.View;

class OptionSelectorDeleteClickListener implements View.OnClickListener {
    final FeatureOptionSelectorView selectorView;

    OptionSelectorDeleteClickListener(FeatureOptionSelectorView selectorView) {
        this.selectorView = selectorView;
    }

    @Override
    public void onClick(View v) {
        selectorView.clearSelection();
        if (selectorView.listener != null) {
            selectorView.listener.onCancel();
        }
    }
}
