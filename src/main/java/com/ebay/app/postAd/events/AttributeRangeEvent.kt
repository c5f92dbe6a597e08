package com.ebay.app.postAd.events

/**
 * A date range chosen for the attribute at attributePos; hasRangeError is true when the end is before the start.
 */
class AttributeRangeEvent(
    val viewId: Int, val attributePos: Int,
    val startYear: Int, val startMonth: Int, val startDay: Int,
    val endYear: Int, val endMonth: Int, val endDay: Int,
    private val rangeError: Boolean
) {
    fun hasRangeError() = rangeError
}
