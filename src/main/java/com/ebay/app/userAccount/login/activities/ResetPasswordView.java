package com.ebay.app.userAccount.login.activities;

/**
 * Lets the password validator read both fields and mark either with an error.
 */
public interface ResetPasswordView {
    void setPassword2Error(String str);

    String getPassword2();

    String getPassword1();

    void setPassword1Error(String str);
}
