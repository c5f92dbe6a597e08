/*
 * Lookup of strings, plural strings, colors, drawables and the package name by resource id, behind
 * an interface.
 */
package com.ebay.app.common.utils;

import android.graphics.drawable.Drawable;

public interface ResourceProvider {
    int getColor(int id);

    Drawable getDrawable(int id);

    String getPackageName();

    String getQuantityString(int id, int quantity, Object... formatArgs);

    String getString(int id);

    String getString(int id, Object... formatArgs);
}
