/*
 * Runs when the height animator ends to fix the final visibilities. The shown panel stays visible
 * and the hidden one becomes GONE, so after its fade it no longer takes space or receives touches.
 */
package com.ebay.app.category.landing.holder;

import android.animation.Animator;
import android.view.View;

import com.ebay.app.common.utils.ViewAnimationUtils;

class TabSwitchAnimationListener extends ViewAnimationUtils.EmptyAnimatorListener {

    final View showView;
    final View hideView;
    final AdvancedSearchViewHolder holder;

    TabSwitchAnimationListener(AdvancedSearchViewHolder holder, View showView, View hideView) {
        this.holder = holder;
        this.showView = showView;
        this.hideView = hideView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        showView.setVisibility(View.VISIBLE);
        hideView.setVisibility(View.GONE);
    }
}
