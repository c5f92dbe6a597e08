/*
 * Shared counter; reset restarts at 1, and decrement undoes one next.
 */
package com.ebay.app.sponsoredAd.googleAd.utils

object SpacedSequenceCounter {
    private var counter = 0
    fun next() = (counter++ * 20) + 1 // yields 1, 21, 41, ...
    fun reset() {
        counter = 0
    }

    fun decrement() {
        counter--
    }
}
