package com.ebay.app.common.utils;

import android.text.TextUtils;

public class NumberUtils {
    /**
     * Removes every non-digit, so the sign and decimal point go too: "-1.5" becomes "15".
     */
    public static String stripNonDigits(String str) {
        return str.replaceAll("[^\\d]", "");
    }

    public static int parseIntOrDefault(String str, int defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            // Text such as "12.7" gives 12, truncated toward zero. Text that is not a number gives
            // defaultValue, as null or empty does.
            try {
                return (int) Float.parseFloat(str);
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }
}
