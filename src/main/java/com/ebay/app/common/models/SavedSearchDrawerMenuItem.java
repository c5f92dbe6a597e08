package com.ebay.app.common.models;

import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.drarotor.android.beta.R;

/**
 * The drawer entry of the saved searches; its badge flags new results.
 */
public class SavedSearchDrawerMenuItem extends DrawerMenuItem {

    public SavedSearchDrawerMenuItem() {
        super(SavedSearchActivity.class, R.string.SavedSearch, R.drawable.ic_menu_saved_search, BadgeType.ICON, 0);
        mAnalyticsLabelWhenNotLoggedIn = "Burger";
    }
}
