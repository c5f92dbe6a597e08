package com.ebay.app.common.utils;

import androidx.appcompat.view.menu.ActionMenuItem;

/**
 * The toolbar's navigation (up) button handed to onOptionsItemSelected as the home menu item.
 */
public class NavigationClickItem extends ActionMenuItem {

    public NavigationClickItem() {
        super(null, 0, android.R.id.home, 0, 0, null);
    }
}
