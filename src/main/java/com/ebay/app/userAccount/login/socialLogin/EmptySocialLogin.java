/*
 * Implements every SocialLogin hook as a no-op: it claims no request code and always reports not
 * logged in, and starting a login, logging out, activity results, success and failure all do
 * nothing.
 */
package com.ebay.app.userAccount.login.socialLogin;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

public class EmptySocialLogin extends SocialLogin {

    @Override
    public boolean handlesRequestCode(int requestCode) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void startLogin(Fragment fragment, View view) {
    }

    @Override
    public void handleFailure() {
    }

    @Override
    public void logOut() {
    }

    @Override
    protected boolean isLoggedIn() {
        return false;
    }

    @Override
    public void handleSuccess() {
    }
}
