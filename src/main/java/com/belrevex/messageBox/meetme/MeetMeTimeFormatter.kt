/*
 * Formats picked times and dates for display and turns a full picked date and time into epoch
 * millis. It uses the locale from the MeetMe config and the device's 12/24-hour setting.
 */
package com.belrevex.messageBox.meetme

import android.text.format.DateFormat
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxProvider
import java.text.SimpleDateFormat
import java.util.Calendar

class MeetMeTimeFormatter(private val messageBoxProvider: MessageBoxProvider = MessageBox.requireInstance().messageBoxProvider) {

    /**
     * The locale is read once, on first use, and every formatter below is bound to it.
     */
    private val configLocale by lazy {
        messageBoxProvider.config.meetMeConfig.localeConfig.locale
    }

    private val timeFormat12 by lazy {
        SimpleDateFormat("hh:mm a", configLocale)
    }
    private val timeFormat24 by lazy {
        SimpleDateFormat("HH:mm", configLocale)
    }

    private val dateFormat by lazy {
        SimpleDateFormat("MMMM dd, yyyy", configLocale)
    }

    /**
     * Checked on each call, so a change to the system setting shows up in the next formatTime.
     */
    private fun uses24HourFormat() = DateFormat.is24HourFormat(messageBoxProvider.application)

    /**
     * Sets only the hour and minute on the current moment. Only those two fields are formatted, so
     * the rest of the date does not matter.
     */
    fun formatTime(hour: Int, minute: Int): String {
        val calendarForTimeFormatting = Calendar.getInstance()
        calendarForTimeFormatting.timeInMillis = System.currentTimeMillis()
        calendarForTimeFormatting.set(Calendar.HOUR_OF_DAY, hour)
        calendarForTimeFormatting.set(Calendar.MINUTE, minute)
        return (if (uses24HourFormat()) timeFormat24 else timeFormat12).format(calendarForTimeFormatting.time)
    }

    /**
     * month is a zero-based Calendar month: 0 is January, 11 is December.
     */
    fun formatDate(year: Int, month: Int, day: Int): String {
        val calendarForDateFormatting = Calendar.getInstance()
        calendarForDateFormatting.timeInMillis = System.currentTimeMillis()
        calendarForDateFormatting.set(Calendar.YEAR, year)
        calendarForDateFormatting.set(Calendar.MONTH, month)
        calendarForDateFormatting.set(Calendar.DAY_OF_MONTH, day)
        return dateFormat.format(calendarForDateFormatting.time)
    }

    fun toTimeMillis(year: Int, month: Int, day: Int, hour: Int, minute: Int): Long {
        val calendar = Calendar.getInstance()
        // clear() zeroes seconds and milliseconds, so the result falls exactly on the minute in
        // the default time zone.
        calendar.clear()
        calendar.set(year, month, day, hour, minute)
        return calendar.timeInMillis
    }
}
