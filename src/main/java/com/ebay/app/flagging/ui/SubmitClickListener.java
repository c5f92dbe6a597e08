package com.ebay.app.flagging.ui;

import android.view.View;
import android.widget.EditText;

/**
 * This class represents what do when the submit button has been clicked
 */
class SubmitClickListener implements View.OnClickListener {
    final FlagAdDialogFragment fragment;
    final EditText text;
    final EditText email;

    /**
     * Constructor defines the FlagAdDialogFragment object, edit text view where the user
     * enters reasons for reporting the ad, an edit text view for user email.
     *
     * @param fragment FlagAdDialogFragment in context
     * @param text View for text user entered for report
     * @param email View for user email
     */
    SubmitClickListener(FlagAdDialogFragment fragment, EditText text, EditText email) {
        this.fragment = fragment;
        this.text = text;
        this.email = email;
    }

    @Override
    public void onClick(View v) {
        // The ad is read from the fragment at click time, so the value from arguments or saved
        // state is used. Done is only enabled after a reason is chosen.
        fragment.submitReport(text, email, fragment.ad.getId());
    }
}
