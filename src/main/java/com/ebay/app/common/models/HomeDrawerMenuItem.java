/*
 * Drawer entry that opens the home screen, with a fixed search icon and no badge.
 */
package com.ebay.app.common.models;

import com.ebay.app.home.activities.HomeActivity;
import com.drarotor.android.beta.R;

public class HomeDrawerMenuItem extends DrawerMenuItem {

    public HomeDrawerMenuItem() {
        super(HomeActivity.class, R.string.Home, getHomeIcon(), BadgeType.NONE, 0);
    }

    /**
     * Static because it is called in the super() arguments, before the instance exists.
     */
    private static int getHomeIcon() {
        return R.drawable.ic_menu_search;
    }
}
