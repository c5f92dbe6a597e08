/*
 * Formats a badge count: empty below 1, the digits up to 99, otherwise "...".
 */
package com.ebay.app.common.push;

public class BadgeFormatter
{
    public static String formatBadgeCount(int count)
    {
        if (count < 1) return "";
        if (count < 100) return Integer.toString(count);
        return "...";
    }
}
