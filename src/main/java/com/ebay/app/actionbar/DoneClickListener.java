/*
 * Forwards clicks on the done button to the owning activity's onDoneClicked.
 */
package com.ebay.app.actionbar;

import android.view.View;

class DoneClickListener implements View.OnClickListener {

    final DoneActionBarActivity activity;

    DoneClickListener(DoneActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.onDoneClicked();
    }
}
