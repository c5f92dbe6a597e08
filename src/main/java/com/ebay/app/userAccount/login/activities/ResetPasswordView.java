/*
 * Form contract for reading the new and confirmation passwords and setting an error on each field.
 */
package com.ebay.app.userAccount.login.activities;

public interface ResetPasswordView {
    void setConfirmPasswordError(String error);

    String getConfirmPassword();

    String getNewPassword();

    void setNewPasswordError(String error);
}
