/*
 * Formats dates in two ways. format turns the time elapsed since a date into a count of minutes,
 * hours, days or weeks, worded through plural resources. formatMessageTimestamp gives an absolute
 * locale time, adding the medium date unless the date is today. It does this only for system
 * messages and for conversation messages the store contains. Both read the Application from the
 * provider taken at construction, so the default argument needs MessageBox.instance to be set up.
 */
package com.belrevex.messageBox.utils

import android.text.format.DateFormat
import android.text.format.DateUtils
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxProvider
import com.belrevex.messageBox.R
import com.belrevex.messageBox.models.ChatMessage
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.MessageStore
import com.belrevex.messageBox.models.SystemMessage
import java.util.Date

/**
 * When no provider is passed, the default reads it from MessageBox.instance at construction.
 */
class TimestampFormatter(private val messageBoxProvider: MessageBoxProvider = MessageBox.instance.messageBoxProvider) {

    /**
     * Unit picked by formatRelativeTime's thresholds; each maps to its own plural resource.
     */
    private enum class DateType {
        Minute, Hour, Day, Week
    }

    private interface FormatStrategy {
        fun format(type: DateType, unitsAgo: Int): String
    }

    /**
     * Built on first use; it is the only strategy, so every format call uses the abbreviated
     * plurals.
     */
    private val dateFormatStrategy by lazy {
        AbbreviatedFormatStrategy()
    }

    fun format(date: Date): String {
        return dateFormatStrategy
                .let { strategy -> formatRelativeTime(date, strategy) }
    }

    private fun formatMediumDate(date: Date): String {
        val appContext = messageBoxProvider.application
        val currentDateFormat = DateFormat.getMediumDateFormat(appContext)
        return currentDateFormat.format(date)
    }

    private fun getMessageTimestamp(date: Date): String {
        if (DateUtils.isToday(date.time)) {
            return formatTime(date)
        }
        return formatTime(date) + ", " + formatMediumDate(date)
    }

    private fun formatTime(date: Date): String {
        val appContext = messageBoxProvider.application
        val currentTimeFormat = DateFormat.getTimeFormat(appContext)
        return currentTimeFormat.format(date)
    }

    private inner class AbbreviatedFormatStrategy : FormatStrategy {
        override fun format(type: DateType, unitsAgo: Int): String {
            // A rounded zero becomes 1, so 20 seconds ago shows 1 minute and not 0.
            val amount = Math.max(unitsAgo, 1)
            return when (type) {
                // amount is passed twice: once to pick the plural form and once as the format
                // argument.
                DateType.Minute -> messageBoxProvider.application.resources.getQuantityString(R.plurals.mb_string_short_date_format_mins, amount, amount)
                DateType.Hour -> messageBoxProvider.application.resources.getQuantityString(R.plurals.mb_string_short_date_format_hours, amount, amount)
                DateType.Day -> messageBoxProvider.application.resources.getQuantityString(R.plurals.mb_string_short_date_format_days, amount, amount)
                DateType.Week -> messageBoxProvider.application.resources.getQuantityString(R.plurals.mb_string_short_date_format_weeks, amount, amount)
            }
        }
    }

    fun formatMessageTimestamp(message: ChatMessage, groupSorter: MessageStore): String {
        return when {
            message is SystemMessage -> getMessageTimestamp(message.sortByDate)
            message is ConversationMessage -> {
                // Conversation messages absent from the store, and any other ChatMessage type, get
                // an empty string.
                when (groupSorter.containsMessage(message)) {
                    true -> getMessageTimestamp(message.sortByDate)
                    false -> ""
                }
            }
            else -> ""
        }
    }

    // The units are truncated by integer division, only the last step is rounded.
    private fun daysSince(milliseconds: Long): Int {
        // For 36 hours, 129,600,000 ms truncates to 36 whole hours, and 36 / 24f = 1.5 rounds to 2
        // days.
        val SECOND: Long = 1000
        val SIXTY: Long = 60
        return Math.round((milliseconds / SECOND / SIXTY / SIXTY / 24f))
    }

    private fun minutesSince(milliseconds: Long): Int {
        val SECOND: Long = 1000
        return Math.round((milliseconds / SECOND / 60f))
    }

    private fun hoursSince(milliseconds: Long): Int {
        val SECOND: Long = 1000
        // For 89 minutes, 5,340,000 ms gives 89 whole minutes, and 89 / 60f ≈ 1.48 rounds to 1
        // hour.
        return Math.round((milliseconds / SECOND / 60 / 60f))
    }

    private fun weeksSince(milliseconds: Long): Int {
        val SECOND: Long = 1000
        val SIXTY: Long = 60
        // For 10 days the whole-day count is 10, and 10 / 7f ≈ 1.43 rounds to 1 week.
        return Math.round((milliseconds / SECOND / SIXTY / SIXTY / 24 / 7f))
    }

    private fun formatRelativeTime(date: Date, formatter: FormatStrategy): String {
        // Zero or negative for dates now or in the future, which then format as "".
        val timeAgoMilliseconds = System.currentTimeMillis() - date.time
        val timeAgoMinutes = minutesSince(timeAgoMilliseconds)
        val timeAgoHours = hoursSince(timeAgoMilliseconds)
        val timeAgoDays = daysSince(timeAgoMilliseconds)
        val timeAgoWeeks = weeksSince(timeAgoMilliseconds)


        // The thresholds compare rounded values. At 59 min 40 s, minutes round to 60 and fail the
        // first test, while hours give 59 / 60f, which rounds to 1, so the result is "1 hour". At
        // 6.5 days, days round to 7, so the result is 1 week.
        return when {
            timeAgoMilliseconds <= 0 || timeAgoMinutes < 0 -> ""
            timeAgoMinutes < 60 -> formatter.format(DateType.Minute, timeAgoMinutes)
            timeAgoHours < 24 -> formatter.format(DateType.Hour, timeAgoHours)
            timeAgoDays < 7 -> formatter.format(DateType.Day, timeAgoDays)
            else -> formatter.format(DateType.Week, timeAgoWeeks)
        }
    }
}
