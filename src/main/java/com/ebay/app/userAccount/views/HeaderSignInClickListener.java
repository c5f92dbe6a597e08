/*
 * Handles taps on the header's sign-in button by casting the header's presenter to
 * ProfilePresenter, the type its createPresenter builds, and calling openLogin.
 */
package com.ebay.app.userAccount.views;

import android.view.View;

import com.ebay.app.userAccount.views.activation.ProfilePresenter;

class HeaderSignInClickListener implements View.OnClickListener {
    final UserProfileHeaderView header;

    HeaderSignInClickListener(UserProfileHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        ((ProfilePresenter) header.presenter).openLogin();
    }
}
