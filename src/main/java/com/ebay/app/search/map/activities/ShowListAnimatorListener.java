/*
 * Works with the slide-in from showAdHolderAnimated. It makes the ad holder visible as the
 * animation starts, since it may be GONE before that, and resets its translation to zero at the
 * end so it rests at its laid-out position.
 */
package com.ebay.app.search.map.activities;

import android.animation.Animator;
import android.view.View;


import com.ebay.app.common.utils.ViewAnimationUtils;

class ShowListAnimatorListener extends ViewAnimationUtils.EmptyAnimatorListener {
    final MapSearchActivity activity;

    ShowListAnimatorListener(MapSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.adHolder.setTranslationY(0);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        activity.adHolder.setVisibility(View.VISIBLE);
    }
}
