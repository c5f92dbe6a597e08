/*
 * Maps category IDs to drawable resource IDs and turns them into drawables through the application
 * context; the configured instance comes from AppConfig.
 */
package com.ebay.app.common.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.config.AppConfig;

import java.util.HashMap;

public class DefaultCategoryIconProvider extends HashMap<String, Integer> {

    /**
     * -1 means no default icon, so getDefaultIcon returns null until a subclass sets a real
     * resource ID.
     */
    protected int mDefaultBrowseIconId = -1;

    public static DefaultCategoryIconProvider get() {
        return AppConfig.getInstance().getDefaultCategoryIconProvider();
    }

    public Drawable getDefaultIcon() {
        if (mDefaultBrowseIconId != -1) {
            return ContextCompat.getDrawable(CoreApplication.getInstance(), mDefaultBrowseIconId);
        } else {
            return null;
        }
    }

    public Drawable getIcon(String categoryId) {
        if (this.containsKey(categoryId)) {
            return ContextCompat.getDrawable(CoreApplication.getInstance(), get(categoryId));
        } else {
            return null;
        }
    }
}
