/*
 * Sets the isAnimating flag for the whole toggle animation. It removes the expanded search at the
 * start, and at the end it always clears the flag and resets the search state.
 */
package com.ebay.app.home.activities;

import android.animation.Animator;

import com.ebay.app.common.utils.ViewAnimationUtils;

class ToggleAnimatorListener extends ViewAnimationUtils.EmptyAnimatorListener {

    final HomeActivity activity;

    ToggleAnimatorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.isAnimating = true;
        activity.removeExpandedSearch();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.isAnimating = false;
        activity.resetSearchState();
    }
}
