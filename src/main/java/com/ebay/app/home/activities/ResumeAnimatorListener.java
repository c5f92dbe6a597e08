/*
 * Sets the activity's isAnimating flag at animation start. At the end, only if the activity is
 * still resumed, it clears the flag and shows a newly created expanded fragment. Otherwise the
 * flag stays set.
 */
package com.ebay.app.home.activities;

import android.animation.Animator;

import com.ebay.app.common.utils.ViewAnimationUtils;

class ResumeAnimatorListener extends ViewAnimationUtils.EmptyAnimatorListener {

    final HomeActivity activity;

    ResumeAnimatorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.isActivityResumed()) {
            activity.isAnimating = false;
            activity.showExpandedFragment(activity.createExpandedFragment(false));
        }
    }
}
