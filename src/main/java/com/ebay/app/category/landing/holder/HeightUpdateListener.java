/*
 * On each animator frame, copies the animated integer height into tabContainer's layout params and
 * requests layout, so the container resizes smoothly; nothing happens if the container is null.
 */
package com.ebay.app.category.landing.holder;

import android.animation.ValueAnimator;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final AdvancedSearchViewHolder holder;

    HeightUpdateListener(AdvancedSearchViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (holder.tabContainer != null) {
            holder.tabContainer.getLayoutParams().height =  (int) animation.getAnimatedValue();
            holder.tabContainer.requestLayout();
        }
    }
}
