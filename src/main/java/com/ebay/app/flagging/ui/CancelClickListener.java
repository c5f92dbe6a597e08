package com.ebay.app.flagging.ui;

import android.view.View;

/**
 * This class represents what do when the cancel button has been clicked
 */
class CancelClickListener implements View.OnClickListener {
    final FlagAdDialogFragment fragment;

    /**
     * Constructor defines the FlagAdDialogFragment object
     *
     * @param fragment FlagAdDialogFragment in context
     */
    CancelClickListener(FlagAdDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Sends the cancel event, then closes the dialog without flagging anything.
        FlagAdDialogFragment.trackReportEvent(fragment.ad, "ReportAdCancel");
        fragment.dismiss();
    }
}
