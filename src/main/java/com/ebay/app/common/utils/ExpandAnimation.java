package com.ebay.app.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation {
    final int targetHeight;
    final View view;

    ExpandAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // The last frame switches to WRAP_CONTENT, so content that changed size during the
        // animation is still shown in full.
        if (interpolatedTime == 1.0f) {
            this.view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Grows linearly from 0, e.g. a targetHeight of 200 at interpolatedTime=0.25 gives 50.
            this.view.getLayoutParams().height = (int) (this.targetHeight * interpolatedTime);
        }
        this.view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
