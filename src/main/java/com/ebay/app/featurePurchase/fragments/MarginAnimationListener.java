package com.ebay.app.featurePurchase.fragments;

import android.animation.Animator;

/**
 * Applies the bottom margin to the host when the animation starts (zero margin) or ends (positive margin).
 */
class MarginAnimationListener implements Animator.AnimatorListener {
    final PromoteFragment host;
    final int margin;

    MarginAnimationListener(PromoteFragment host, int margin) {
        this.host = host;
        this.margin = margin;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Intentionally empty
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A positive margin is applied only when the animation ends.
        if (margin > 0) host.showMessageRes(margin);

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Intentionally empty
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // A zero margin is applied as soon as the animation starts. Negative margins are never
        // applied.
        if (margin == 0) host.showMessageRes(margin);
    }
}
