/*
 * Forwards each frame of the count animator to the holder's setCount. The animated value must be
 * an Integer, or the cast fails.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.animation.ValueAnimator;

class CountAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimateCountRunnable runnable;

    CountAnimatorUpdateListener(AnimateCountRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        runnable.holder.setCount((Integer) animation.getAnimatedValue());
    }
}
