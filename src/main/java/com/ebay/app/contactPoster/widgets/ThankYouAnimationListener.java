package com.ebay.app.contactPoster.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

/**
 * Once the height has animated to the thank-you panel's, the view goes back to wrapping its
 * content.
 */
class ThankYouAnimationListener extends AnimatorListenerAdapter {
    final FeedbackLoopView feedbackLoop;

    ThankYouAnimationListener(FeedbackLoopView feedbackLoopView) {
        this.feedbackLoop = feedbackLoopView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewGroup.LayoutParams layoutParams = feedbackLoop.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        feedbackLoop.setLayoutParams(layoutParams);
    }
}
