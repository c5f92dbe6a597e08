package com.ebay.app.common.utils;

import android.animation.ValueAnimator;
import android.widget.ScrollView;

/**
 * Moves the wrapped ScrollView to each animated vertical position, keeping its horizontal offset;
 * the animator must yield Integer values, such as from ValueAnimator.ofInt, or the cast fails.
 */
final class ScrollViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final ScrollView scrollView;

    ScrollViewAnimationListener(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int newY = (Integer) valueAnimator.getAnimatedValue();
        scrollView.scrollTo(scrollView.getScrollX(), newY);
    }
}
