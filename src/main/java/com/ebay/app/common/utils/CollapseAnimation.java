package com.ebay.app.common.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {
    final int startHeight;
    final View view;

    CollapseAnimation(View view, int startHeight) {
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (interpolatedTime == 1.0f) {
            // The height keeps its last animated value, so showing the view again
            // needs the height reset.
            this.view.setVisibility(View.GONE);
            return;
        }
        // Shrinks linearly, e.g. a startHeight of 200 at interpolatedTime=0.25 gives 150.
        this.view.getLayoutParams().height = this.startHeight - ((int) (this.startHeight * interpolatedTime));
        this.view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
