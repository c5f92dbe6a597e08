package com.ebay.app.common.utils.extensions

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Returns a date with the [days] subtracted (not modifying the original).
 */
fun Date.minusDays(days: Int): Date {
    // Uses fixed 24-hour days, e.g. 2 days is 172,800,000 ms. A negative count moves the date
    // forward.
    val millis = TimeUnit.DAYS.toMillis(days.toLong())
    return Date(this.time - millis)
}
