/*
 * Waits for the slide-out that MapSearchActivity.hideAdHolderAnimated starts to finish, then sets
 * the ad holder to GONE so it no longer takes layout space.
 */
package com.ebay.app.search.map.activities;

import android.animation.Animator;

import com.ebay.app.common.utils.ViewAnimationUtils;

class HideListAnimatorListener extends ViewAnimationUtils.EmptyAnimatorListener {
    final MapSearchActivity activity;

    HideListAnimatorListener(MapSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.hideAdHolder();
    }
}
