/*
 * Turns date strings into display text in two steps. The string is first parsed with a
 * caller-supplied or ISO pattern, then printed with one shared formatter built from the app's
 * configured display format.
 */
package com.ebay.app.common.utils;

import android.util.Log;

import com.ebay.app.common.config.AppConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Format date display helper class. 
 */
public class DateFormatter {
    private static DateFormatter instance = new DateFormatter();
    /**
     * Built once, when the class loads, with the display pattern from AppConfig and the device's
     * default locale. SimpleDateFormat is not thread-safe, so formatDate locks on it.
     */
    private static DateFormat dateFormat = new SimpleDateFormat(AppConfig.getInstance().getDisplayDateTimeFormat(), Locale.getDefault());
    private static long dayInMillis = 86400000L;

    /**
     * Formats a string date, using a standard iso date format string. 
     */
    public static String convertIsoDateString(String dateString) {
        String ISO_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSz";
        return convertDateString(dateString, ISO_DATE_FORMAT);
    }
    
    /**
     * Formats a string date, using the given date format string. 
     */
    public static String convertDateString(String dateString, String format) {
        // A null or empty string skips parsing and comes back unchanged.
        if (dateString != null && !dateString.equals("")) {
            try {
                // parse the incoming date
                SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);

                String updatedDate = FormatUtils.toGmtDate(dateString);
                Date d = dateFormat.parse(updatedDate);
                return formatDate(d);
            } catch (Exception e) {
                Log.w("formatDateString", "Failed to format date: " + dateString + "\nException", e);
            }
        }
        return dateString;
    }
    
    public static String formatDate(Date date) {
    	if (date == null) {
            return "";
        }
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }
    
}
