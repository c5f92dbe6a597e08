/*
 * Posted by UserProfileHeaderView.showSignIn; when run, it shows the header's profile container
 * and hides its sign-in container.
 */
package com.ebay.app.userAccount.views;

import android.view.View;

class ShowSignInRunnable implements Runnable {
    final UserProfileHeaderView header;

    ShowSignInRunnable(UserProfileHeaderView header) {
        this.header = header;
    }

    @Override
    public void run() {
        header.userProfileContainer.setVisibility(View.VISIBLE);
        header.signInContainer.setVisibility(View.GONE);
    }
}
