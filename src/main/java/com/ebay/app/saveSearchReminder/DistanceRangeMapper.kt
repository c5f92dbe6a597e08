package com.ebay.app.saveSearchReminder

open class DistanceRangeMapper {
    companion object {

    }

    open fun toDistanceRange(distance: String): String {

        try {
            val distanceNumber = distance.toFloat()
            // Bounds are tested in ascending order, so each bucket covers the range from the
            // previous bound up to its own. For example, 1.5 gives "THREE", negatives give
            // "QUARTER", and 200 or more, or "NaN", gives "FIVE_HUNDRED".
            return when {
                distanceNumber < 0.3 -> "QUARTER"
                distanceNumber < 0.75 -> "HALF"
                distanceNumber < 1 -> "ONE"
                distanceNumber < 2 -> "THREE"
                distanceNumber < 4 -> "FIVE"
                distanceNumber < 7.5 -> "TEN"
                distanceNumber < 12.5 -> "FIFTEEN"
                distanceNumber < 22.5 -> "THIRTY"
                distanceNumber < 40 -> "FIFTY"
                distanceNumber < 62.5 -> "SEVENTY_FIVE"
                distanceNumber < 87.5 -> "HUNDRED"
                distanceNumber < 125 -> "HUNDRED_FIFTY"
                distanceNumber < 200 -> "TWO_HUNDRED_FIFTY"
                else -> "FIVE_HUNDRED"
            }

        } catch (e: NumberFormatException) {
            // Text that doesn't parse as a number is returned unchanged.
            return distance
        }
    }


}
