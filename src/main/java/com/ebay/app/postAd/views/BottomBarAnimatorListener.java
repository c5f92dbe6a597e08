/*
 * Tracks the bottom button bar's show and hide animation. animateOnToggle is true while an
 * animation runs, and when the animation ends the bar is set GONE if it finished at a translationY
 * equal to its height.
 */
package com.ebay.app.postAd.views;

import android.animation.Animator;
import android.view.View;

class BottomBarAnimatorListener implements Animator.AnimatorListener {
    final PostAdBottomButtonBar bar;

    BottomBarAnimatorListener(PostAdBottomButtonBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Android's Animator also calls onAnimationEnd after a cancel, so the flag is cleared
        // either way.
        bar.animateOnToggle = false;
        // A bar that ends off screen is hidden; a show started meanwhile keeps it.
        if (bar.getTranslationY() == bar.barHeight) {
            bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

        bar.animateOnToggle = true;

    }
}
