/*
 * Scrolls the ad details view in step with a value animator, using the animated fraction to drive
 * the parallax offset.
 */
package com.ebay.app.common.adDetails.activities;

import android.animation.ValueAnimator;

import com.ebay.app.common.adDetails.events.ParallaxHelper;

class ParallaxAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final AdDetailsBaseActivity activity;
    final ParallaxHelper parallaxHelper;
    private int lastOffset;

    ParallaxAnimatorListener(AdDetailsBaseActivity activity, ParallaxHelper parallaxHelper) {
        this.activity = activity;
        this.parallaxHelper = parallaxHelper;
        this.lastOffset = 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int top = (int) (parallaxHelper.getScrollOffset() * ((Float) animation.getAnimatedValue()));
        // Only the change since the last frame is scrolled: offset 200 with values 0.5 then 1.0
        // gives tops 100 and 200, which is two scrolls of -100.
        int diff = top - lastOffset;
        activity.mAdDetailsScrollView.scrollBy(0, -diff);
        lastOffset = top;
    }
}
