/*
 * Closes PromoteFeatureDialog on Cancel without posting any event, unlike the Select listener.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.view.View;

class PromoteFeatureCancelListener implements View.OnClickListener {
    final PromoteFeatureDialog dialog;

    PromoteFeatureCancelListener(PromoteFeatureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
