/*
 * Registers a drawable icon for each of a fixed set of category id strings through the inherited
 * put, in one eagerly built shared instance. Icons that are found are tinted with the accent
 * colour as they are fetched.
 */
package com.drarotor.android;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.DefaultCategoryIconProvider;
import com.drarotor.android.beta.R;

public class CategoryIconProvider extends DefaultCategoryIconProvider {
    /**
     * Created when the class loads, so the static accessor always returns this same object.
     */
    private static CategoryIconProvider instance = new CategoryIconProvider();

    static CategoryIconProvider getGumtreeUK() {
        return instance;
    }

    private CategoryIconProvider() {
        put("1", R.drawable.ic_category_all);
        put("2551", R.drawable.ic_category_cars);
        put("2549", R.drawable.ic_category_for_sale);
        put("10201", R.drawable.ic_category_real_estate);
        put("2553", R.drawable.ic_category_jobs);
        put("2554", R.drawable.ic_category_services);
        put("2550", R.drawable.ic_category_community);
        put("2526", R.drawable.ic_category_pets);
    }

    @Override
    public Drawable getIcon(String categoryId) {
        Drawable drawable = super.getIcon(categoryId);
        // A null from the superclass is returned unchanged, without tinting.
        if (drawable != null) {
            // SRC_ATOP keeps the icon's own alpha shape and paints the accent colour over its
            // opaque pixels.
            drawable.setColorFilter(ContextCompat.getColor(CoreApplication.getInstance(), R.color.accentPrimary), PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }
}
