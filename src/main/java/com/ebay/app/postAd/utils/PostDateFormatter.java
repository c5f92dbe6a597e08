package com.ebay.app.postAd.utils;

import android.text.format.DateFormat;

import com.ebay.app.common.utils.CoreApplication;

import java.sql.Date;

/**
 * Store the app context so that we can invoke platform functions concerned with date.
 */
public class PostDateFormatter {

    private CoreApplication appInstance;

    public PostDateFormatter(CoreApplication appInstance) {
        this.appInstance = appInstance;
    }

    public String formatCurrentDate() {
        java.text.DateFormat longDateFormat = DateFormat.getLongDateFormat(appInstance);
        // java.sql.Date extends java.util.Date, so the formatter accepts it like any date. The
        // long format follows the device locale.
        Date sqlDate = new Date(System.currentTimeMillis());
        return longDateFormat.format(sqlDate);
    }
}
