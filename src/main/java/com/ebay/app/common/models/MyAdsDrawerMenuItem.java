/*
 * Drawer entry that opens MyAdsActivity with no badge, using Burger as its analytics label when
 * the user is not logged in.
 */
package com.ebay.app.common.models;

import com.ebay.app.myAds.activities.MyAdsActivity;
import com.drarotor.android.beta.R;

public class MyAdsDrawerMenuItem extends DrawerMenuItem {

    public MyAdsDrawerMenuItem() {
        super(MyAdsActivity.class, R.string.MyAds, R.drawable.ic_menu_myads, BadgeType.NONE, 0);
        mAnalyticsLabelWhenNotLoggedIn = "Burger";
    }
}
