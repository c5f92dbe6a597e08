/*
 * Animates the listing count on a browse card: run builds a 150 ms decelerating animator from the
 * home screen config's maximum item count to the target count, and each frame passes the current
 * value to the holder's setCount through CountAnimatorUpdateListener.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.animation.ValueAnimator;

import com.ebay.app.common.utils.ViewAnimationUtils;
import com.ebay.app.homefeed.sections.HomeScreenConfig;

class AnimateCountRunnable implements Runnable {
    final BrowseCategoriesViewHolder holder;
    final int count;

    AnimateCountRunnable(BrowseCategoriesViewHolder holder, int count) {
        this.holder = holder;
        this.count = count;
    }

    @Override
    public void run() {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setObjectValues(HomeScreenConfig.getActiveInstance().getMaxItemCount(), this.count);
        valueAnimator.setDuration(150L);
        valueAnimator.setInterpolator(ViewAnimationUtils.decelerateInterpolator);
        valueAnimator.addUpdateListener(new CountAnimatorUpdateListener(this));
        valueAnimator.start();
    }
}
