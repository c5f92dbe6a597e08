/*
 * Validates the new password typed into a reset-password view and reports at most one error back
 * to that view. Checks run in order: empty, then shorter than the configured minimum, then
 * differing from the confirmation, and the first failing check sets its message and stops.
 */
package com.ebay.app.userAccount.login.listener;

import android.content.Context;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.userAccount.login.activities.ResetPasswordView;
import com.drarotor.android.beta.R;

public class PasswordValidator {
    private ResetPasswordView view;
    private AppConfig config;
    private Context context;

    public PasswordValidator(ResetPasswordView view) {
        this(AppConfig.getInstance(), view, CoreApplication.getInstance());
    }

    public boolean validatePasswords() {
        boolean isValid = false;
        if (view.getNewPassword().isEmpty()) {
            view.setNewPasswordError(context.getString(R.string.Invalid));
        } else if (view.getNewPassword().length() < config.getMinPasswordLength()) {
            // The minimum length both picks the plural form and fills the message, so a minimum of
            // 8 yields the eight-character wording.
            view.setNewPasswordError(context.getResources().getQuantityString(R.plurals.MinimumCharacterCount, config.getMinPasswordLength(), config.getMinPasswordLength()));
        } else if (view.getNewPassword().equals(view.getConfirmPassword())) {
            // Both passwords match, so the error on the second field is cleared
            view.setConfirmPasswordError(null);
            isValid = true;
        } else {
            view.setConfirmPasswordError(context.getString(R.string.Passwords_dont_match));
        }
        // True only when both entries match.
        return isValid;
    }

    /**
     * Lets config and context be passed in directly instead of using the application-wide
     * instances.
     */
    protected PasswordValidator(AppConfig config, ResetPasswordView view, Context context) {
        this.view = view;
        this.config = config;
        this.context = context;
    }
}
