package com.ebay.app.flagging.ui;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

/**
 * This class represents how to handle selection of the reasons for reporting an ad
 */
class ReasonCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final FlagAdDialogFragment fragment;
    final EditText text;
    final EditText email;
    final Button submitButton;

    /**
     * Constructor defines the FlagAdDialogFragment object, edit text view where the user
     * enters reasons for reporting the ad, an edit text view for user email, and the submit button
     *
     * @param fragment FlagAdDialogFragment in context
     * @param text View for text user entered for report
     * @param email View for user email
     * @param submitButton The submit/ok button
     */
    ReasonCheckedListener(FlagAdDialogFragment fragment, EditText text, EditText email,
                                 Button submitButton) {
        this.fragment = fragment;
        this.text = text;
        this.email = email;
        this.submitButton = submitButton;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This must be stored before onReasonSelected, which finds the checked button through
        // fragment.checkedId. It also fires when populateReasons re-checks a restored reason.
        fragment.checkedId = checkedId;
        fragment.onReasonSelected(group, text, email, submitButton);
    }
}
