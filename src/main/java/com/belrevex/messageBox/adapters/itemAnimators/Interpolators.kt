/*
 * Shared interpolators: fast-out-slow-in for fades and a mild overshoot with tension 0.9 for
 * slides.
 */
package com.belrevex.messageBox.adapters.itemAnimators

import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator

object Interpolators {
    val customInterpolator: Interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()
    val overshootInterpolator: Interpolator = OvershootInterpolator(0.9f)
}
