package com.ebay.app.common.utils;

import android.animation.ValueAnimator;

import androidx.core.widget.NestedScrollView;

/**
 * Scrolls the wrapped NestedScrollView vertically to each animated value while keeping its current
 * horizontal offset; the animator must produce Integer values, as ValueAnimator.ofInt does, or the
 * cast fails.
 */
final class NestedScrollViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final NestedScrollView nestedScrollView;

    NestedScrollViewAnimationListener(NestedScrollView nestedScrollView) {
        this.nestedScrollView = nestedScrollView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int newY = (Integer) valueAnimator.getAnimatedValue();
        nestedScrollView.scrollTo(nestedScrollView.getScrollX(), newY);
    }
}
