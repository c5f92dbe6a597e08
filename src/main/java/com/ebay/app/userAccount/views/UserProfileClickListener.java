/*
 * Opens the My Ads screen through the header when its profile container is tapped.
 */
package com.ebay.app.userAccount.views;

import android.view.View;

class UserProfileClickListener implements View.OnClickListener {
    final UserProfileHeaderView header;

    UserProfileClickListener(UserProfileHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        header.openMyAds();
    }
}
