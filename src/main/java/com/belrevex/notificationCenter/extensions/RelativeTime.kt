/*
 * Turns a past Date into a short localized "time ago" label. It measures the elapsed milliseconds,
 * rounds them into minutes, hours, days and weeks, and picks the smallest unit whose count stays
 * under its limit. That unit's plural resource then formats the count.
 */
package com.belrevex.notificationCenter.extensions

import android.content.Context
import com.belrevex.notificationCenter.R
import java.util.Date

fun formatRelativeTime(date: Date, context: Context): String {
    val timeSinceDate = System.currentTimeMillis() - date.time
    val minutesAgo = roundMinutes(timeSinceDate)
    val hoursAgo = roundHours(timeSinceDate)
    val daysAgo = roundDays(timeSinceDate)
    val weeksAgo = roundWeeks(timeSinceDate)
    // A date at or after the current time produces an empty string.
    return if (timeSinceDate > 0 && minutesAgo >= 0) {
        when {
            // Minutes are rounded, so 59 min 30 s counts as 60 and falls through to the hours
            // branch, where it shows as 1 hour.
            minutesAgo < 60 -> formatUnits(context, DateType.Minute, minutesAgo)
            hoursAgo < 24 -> formatUnits(context, DateType.Hour, hoursAgo)
            daysAgo < 7 -> formatUnits(context, DateType.Day, daysAgo)
            else -> formatUnits(context, DateType.Week, weeksAgo)
        }
    } else {
        ""
    }
}

/**
 * Minutes are truncated before the hours are rounded to the nearest whole: 89 minutes gives
 * round(1.48) = 1, and 90 minutes gives 2.
 */
private fun roundHours(timeSinceDate: Long): Int {
    val seconds = timeSinceDate / 1000
    val minutes = seconds / 60
    val hours = minutes / 60f
    return Math.round(hours)
}

private fun roundMinutes(timeSinceDate: Long): Int {
    val seconds = timeSinceDate / 1000
    val minutes = seconds / 60f
    return Math.round(minutes)
}

private fun roundWeeks(timeSinceDate: Long): Int {
    val seconds = timeSinceDate / 1000
    val minutes = seconds / 60
    val hours = minutes / 60
    val days = hours / 24
    val weeks = days / 7f
    return Math.round(weeks)
}

private fun roundDays(timeSinceDate: Long): Int {
    val seconds = timeSinceDate / 1000
    val minutes = seconds / 60
    val hours = minutes / 60
    val days = hours / 24f
    return Math.round(days)
}

private fun formatUnits(context: Context, type: DateType, unitsAgo: Int): String {
    // A count of zero is raised to 1 so the label never reads zero; for example, 29 seconds rounds
    // to 0 minutes.
    val untilZero = Math.max(unitsAgo, 1)
    return when (type) {
        DateType.Minute -> context.resources.getQuantityString(R.plurals.mb_string_short_date_format_mins, untilZero, untilZero)
        DateType.Hour -> context.resources.getQuantityString(R.plurals.mb_string_short_date_format_hours, untilZero, untilZero)
        DateType.Day -> context.resources.getQuantityString(R.plurals.mb_string_short_date_format_days, untilZero, untilZero)
        DateType.Week -> context.resources.getQuantityString(R.plurals.mb_string_short_date_format_weeks, untilZero, untilZero)
    }
}
