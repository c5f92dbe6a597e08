package com.ebay.app.common.utils;

import android.content.res.Resources;

/**
 * Reads display settings of the device.
 */
public class DisplayUtils {

    /**
     * The user's font scale, 1.0 by default.
     */
    public float getScaleFactor() {
        return Resources.getSystem().getConfiguration().fontScale;
    }
}
