package com.ebay.app.common.utils.extensions

/**
 * Parses this string as a Double, or returns [default] when the string is null.
 */
fun String?.parseDoubleOrDefault(default: Double = 0.0): Double {
    // Only null falls back to the default. A non-null string that is not a number throws
    // NumberFormatException.
    return this?.toDouble() ?: default
}
