/*
 * Click listener that forwards a tap on the OK button to the owning SuccessScreenActivity's
 * onOkClicked callback.
 */
package com.ebay.app.common.activities;

import android.view.View;

class OkClickListener implements View.OnClickListener {

    final SuccessScreenActivity activity;

    OkClickListener(SuccessScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onOkClicked();
    }
}
