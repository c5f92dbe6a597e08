/*
 * Maps search attribute value IDs to drawable resource IDs; getImage loads the drawable through
 * the application context and returns null for any ID with no entry, and the shared instance comes
 * from AppConfig.
 */
package com.ebay.app.common.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.config.AppConfig;

import java.util.HashMap;

public class DefaultSearchAttributeValueIconProvider extends HashMap<String, Integer> {

    public static DefaultSearchAttributeValueIconProvider get() {
        return AppConfig.getInstance().getDefaultSearchAttributeValueIconProvider();
    }

    public Drawable getImage(String valueId) {
        if (this.containsKey(valueId)) {
            return ContextCompat.getDrawable(CoreApplication.getInstance(), get(valueId));
        }
        return null;
    }
}
