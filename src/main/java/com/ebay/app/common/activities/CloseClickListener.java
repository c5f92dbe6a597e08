/*
 * Click listener that forwards a close tap to the owning SuccessScreenActivity's onCloseClicked
 * callback.
 */
package com.ebay.app.common.activities;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SuccessScreenActivity activity;

    CloseClickListener(SuccessScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onCloseClicked();
    }


}
