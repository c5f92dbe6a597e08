package com.ebay.app.common.models;

import com.ebay.app.postAd.activities.PostActivity;
import com.drarotor.android.beta.R;

/**
 * The drawer entry that opens posting an ad.
 */
public class PostDrawerMenuItem extends DrawerMenuItem {

    public PostDrawerMenuItem() {
        super(PostActivity.class, R.string.Post, R.drawable.ic_menu_post, BadgeType.NONE, 0);
        mAnalyticsLabelWhenNotLoggedIn = "Burger";
    }
}
