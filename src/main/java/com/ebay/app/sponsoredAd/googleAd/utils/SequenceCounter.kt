/*
 * Shared counter whose next returns 1, 2, 3, and so on.
 */
package com.ebay.app.sponsoredAd.googleAd.utils

object SequenceCounter {
    private var counter = 1
    fun next() = counter++
    fun reset() {
        counter = 1
    }

    fun decrement() {
        counter--
    }
}
