/*
 * Forwards a click on the repost modal's close control to its activity, which finishes with a fade
 * transition.
 */
package com.ebay.app.featurePurchase.activities;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final RepostWithBumpUpActivity activity;

    CloseClickListener(RepostWithBumpUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeActivity();
    }

}
