/*
 * Drawer entry that opens the favorites screen with a numeric badge, taking its icon from the
 * current activity's theme.
 */
package com.ebay.app.common.models;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

import com.ebay.app.favorites.activities.FavoritesActivity;
import com.drarotor.android.beta.R;

public class FavoritesDrawerMenuItem extends DrawerMenuItem {

    public FavoritesDrawerMenuItem(Activity currentActivity) {
        // The icon argument is 0 because it depends on the activity theme and is set just below.
        super(FavoritesActivity.class, R.string.Favorites, 0, BadgeType.NUMERIC, 0);
        mAnalyticsLabelWhenNotLoggedIn = "Burger";
        mDrawable = getFavoritesIcon(currentActivity);
    }

    private int getFavoritesIcon(Activity currentActivity) {
        TypedValue outValue = new TypedValue();

        Resources.Theme theme = currentActivity.getTheme();
        // Resolves the favoritesIconDrawer theme attribute, following references, to a drawable
        // resource id.
        theme.resolveAttribute(R.attr.favoritesIconDrawer, outValue, true);

        return outValue.resourceId;
    }

}
