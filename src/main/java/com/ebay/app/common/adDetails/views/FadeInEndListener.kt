package com.ebay.app.common.adDetails.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Clears the profile view's fade-in flag once the fade-in animation has ended
 */
class FadeInEndListener constructor(private val profileView: AdDetailsUserProfileView):
        AnimatorListenerAdapter() {
    /**
     * Android also calls this after a cancel, so the flag is cleared either way. Clearing it lets
     * setAlpha apply again and lets a later fadeIn animate.
     */
    override fun onAnimationEnd(animation: Animator) {
        profileView.hasFadedIn = false
    }
}
