/*
 * Handles the with-bump-up choice: closes the modal, then uses the activity's ad and feature to
 * start a repost purchase.
 */
package com.ebay.app.featurePurchase.activities;

import android.view.View;

class WithBumpUpClickListener implements View.OnClickListener {

    final RepostWithBumpUpActivity activity;

    WithBumpUpClickListener(RepostWithBumpUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeActivity();
        activity.submitRepost();
    }

}
