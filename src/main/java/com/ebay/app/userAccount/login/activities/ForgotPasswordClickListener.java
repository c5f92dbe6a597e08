/*
 * Handles the forgot-password button. When the email field validates, it hides the soft keyboard,
 * stores the trimmed address in the activity and submits the reset request; an invalid address
 * only gets the field error from validateEmail.
 */
package com.ebay.app.userAccount.login.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ForgotPasswordClickListener implements View.OnClickListener {

    final ForgotPasswordActivity activity;

    ForgotPasswordClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateEmail()) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // email must be set before submitResetRequest, which sends that field.
            activity.email = activity.emailField.getText().toString().trim();
            activity.submitResetRequest();
        }
    }
}
