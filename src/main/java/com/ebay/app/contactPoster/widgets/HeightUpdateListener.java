/*
 * Applies each frame of the feedback view's height animation by writing the animator's current
 * integer into the view's layout params and setting them again, which requests a new layout.
 */
package com.ebay.app.contactPoster.widgets;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FeedbackLoopView feedbackLoop;

    HeightUpdateListener(FeedbackLoopView feedbackLoopView) {
        this.feedbackLoop = feedbackLoopView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because createHeightAnimator builds the animator with ofInt.
        int height = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = this.feedbackLoop.getLayoutParams();
        layoutParams.height = height;
        this.feedbackLoop.setLayoutParams(layoutParams);
    }
}
