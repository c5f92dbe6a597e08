/*
 * Posted by UserProfileHeaderView.showProfile; when run, it hides the header's profile container
 * and shows its sign-in container.
 */
package com.ebay.app.userAccount.views;

import android.view.View;

class ShowProfileRunnable implements Runnable {
    final UserProfileHeaderView header;

    ShowProfileRunnable(UserProfileHeaderView header) {
        this.header = header;
    }

    @Override
    public void run() {
        header.userProfileContainer.setVisibility(View.GONE);
        header.signInContainer.setVisibility(View.VISIBLE);
    }
}
