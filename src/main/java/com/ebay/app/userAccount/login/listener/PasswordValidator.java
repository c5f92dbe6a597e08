package com.ebay.app.userAccount.login.listener;

import android.content.Context;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.userAccount.login.activities.ResetPasswordView;
import com.drarotor.android.beta.R;

public class PasswordValidator {
    private ResetPasswordView view;
    private AppConfig config;
    private Context context;

    public PasswordValidator(ResetPasswordView view) {
        this(AppConfig.getInstance(), view, AppInstance2.getInstance());
    }

    /**
     * Checks run in order and only the first failure sets an error; errors set on the first field
     * are not cleared here.
     */
    public boolean validatePasswords() {
        boolean isValid = false;
        if (view.getPassword1().isEmpty()) {
            view.setPassword1Error(context.getString(R.string.Invalid));
        } else if (view.getPassword1().length() < config.getMinPasswordLength()) {
            // The plural form and the shown number both use the minimum length, for example 8
            // gives the "8 characters" form.
            view.setPassword1Error(context.getResources().getQuantityString(R.plurals.MinimumCharacterCount, config.getMinPasswordLength(), config.getMinPasswordLength()));
        } else if (view.getPassword1().equals(view.getPassword2())) {
            // Both passwords match, so the error on the second field is cleared
            view.setPassword2Error(null);
            isValid = true;
        } else {
            view.setPassword2Error(context.getString(R.string.Passwords_dont_match));
        }
        return isValid;
    }

    /**
     * Lets config, view and context be supplied directly instead of through the singletons.
     */
    protected PasswordValidator(AppConfig config, ResetPasswordView view, Context context) {
        this.view = view;
        this.config = config;
        this.context = context;
    }
}
