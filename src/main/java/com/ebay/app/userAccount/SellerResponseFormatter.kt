/*
 * Formats the seller profile strings for member-since date, response rate and reply time through a
 * ResourceProvider, which defaults to the application instance.
 */
package com.ebay.app.userAccount

import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.common.utils.ResourceProvider
import com.drarotor.android.beta.R
import java.util.concurrent.TimeUnit

class SellerResponseFormatter(private val resourceRetriever: ResourceProvider = CoreApplication.getInstance()) {
    companion object {
        private val DAY_MILLIS = TimeUnit.DAYS.toMillis(1)
        private val HOUR_MILLIS = TimeUnit.HOURS.toMillis(1)
        /**
         * The ranges don't overlap: exactly one day goes to oneDayRange, and zero or negative
         * times match none, so they give "".
         */
        private val oneHourRange = (1L..HOUR_MILLIS)
        private val hourToDayRange = ((HOUR_MILLIS + 1)..DAY_MILLIS - 1)
        private val oneDayRange = (DAY_MILLIS..DAY_MILLIS)
        private val multiDayRange = ((DAY_MILLIS + 1)..Long.MAX_VALUE)
    }

    /**
     * Reformats the registration timestamp to month and year, then collapses a doubled period,
     * such as when the formatted month already ends with one.
     */
    fun formatMemberSince(userRegistrationDate: String): String =
        FormatUtils.formatDateString(userRegistrationDate, "yyyy-MM-dd'T'HH:mm:ss.SSSz", "MMM. yyyy")
            .replace("..", ".").let {
            resourceRetriever.getString(R.string.user_profile_member_since, it)
        }

    /**
     * Rates outside 1..100, including 0, give an empty string.
     */
    fun formatResponseRate(responseRate: Int): String = when (responseRate) {
        in 1..100 -> resourceRetriever.getString(R.string.ResponseRate, responseRate)
        else -> ""
    }

    /**
     * Values inside a range round up to whole units. For example, 5,400,000 ms gives toHours 1,
     * and since that is less than the input it becomes 2 hours. 36 hours gives 2 days. An exact 2
     * hours stays at 2.
     */
    fun formatReplyTime(replyTime: Long): String = when (replyTime) {
        in oneHourRange -> resourceRetriever.getQuantityString(R.plurals.RepliesWithinHrs, 1, 1)
        in oneDayRange -> resourceRetriever.getQuantityString(R.plurals.RepliesWithinDays, 1, 1)
        in hourToDayRange -> TimeUnit.MILLISECONDS.toHours(replyTime)
            .let { if (replyTime > TimeUnit.HOURS.toMillis(it)) it + 1 else it }.let {
                resourceRetriever.getQuantityString(R.plurals.RepliesWithinHrs, it.toInt(), it)
            }
        in multiDayRange -> TimeUnit.MILLISECONDS.toDays(replyTime)
            .let { if (replyTime > TimeUnit.DAYS.toMillis(it)) it + 1 else it }.let {
                resourceRetriever.getQuantityString(R.plurals.RepliesWithinDays, it.toInt(), it)
            }
        else -> ""
    }
}
