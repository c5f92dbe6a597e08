package com.ebay.app.saveSearchReminder

open class DistanceRangeMapper {
    companion object {

    }

    open fun toDistanceRange(distance: String): String {

        try {
            val distanceNumber = distance.toFloat()
            // Bounds are tested in ascending order, so each bucket covers the range from the
            // previous bound up to its own. For example, 1.5 gives "ONE", 5 gives "FIVE", negatives
            // give "QUARTER", and 375 or more, or "NaN", gives "FIVE_HUNDRED".
            return when {
                distanceNumber < 0.3 -> "QUARTER"
                distanceNumber < 0.75 -> "HALF"
                distanceNumber < 2 -> "ONE"
                distanceNumber < 4 -> "THREE"
                distanceNumber < 7.5 -> "FIVE"
                distanceNumber < 12.5 -> "TEN"
                distanceNumber < 22.5 -> "FIFTEEN"
                distanceNumber < 40 -> "THIRTY"
                distanceNumber < 62.5 -> "FIFTY"
                distanceNumber < 87.5 -> "SEVENTY_FIVE"
                distanceNumber < 125 -> "HUNDRED"
                distanceNumber < 200 -> "HUNDRED_FIFTY"
                distanceNumber < 375 -> "TWO_HUNDRED_FIFTY"
                else -> "FIVE_HUNDRED"
            }

        } catch (e: NumberFormatException) {
            // Text that doesn't parse as a number is returned unchanged.
            return distance
        }
    }


}
