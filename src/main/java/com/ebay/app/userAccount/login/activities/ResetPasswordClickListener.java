/*
 * Handles the reset button. When the activity's PasswordValidator accepts both fields, it hides
 * the soft keyboard and asks the activity to submit the reset; otherwise it does nothing.
 */
package com.ebay.app.userAccount.login.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ResetPasswordClickListener implements View.OnClickListener {
    final ResetPasswordActivity activity;

    ResetPasswordClickListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.presenter.validatePasswords()) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            activity.submitPasswordReset();
        }
    }
}
