/*
 * Slows a LinearSmoothScroller by fixing its time per pixel from a constant duration per inch and
 * the screen density.
 */
package com.belrevex.messageBox.adapters.layoutManagers

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SlowSmoothScroller(
        private val recyclerView: RecyclerView,
        context: Context) :
        LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        val millisecondsPerInch = 50F
        // At 480 dpi this gives 50 / 480 ≈ 0.104 ms per pixel, so one inch takes 50 ms on any
        // screen.
        return millisecondsPerInch / displayMetrics.densityDpi
    }
}
