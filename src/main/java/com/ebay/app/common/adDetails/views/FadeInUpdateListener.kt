package com.ebay.app.common.adDetails.views

import android.animation.ValueAnimator
import androidx.core.view.children

/**
 * Applies each step of the profile block's fade-in to its children; the block itself ignores alpha
 * changes while it fades in.
 */
class FadeInUpdateListener(private val profileView: AdDetailsUserProfileView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val alpha = animation.animatedValue as Float
        profileView.children.forEach { it.alpha = alpha }
    }
}
