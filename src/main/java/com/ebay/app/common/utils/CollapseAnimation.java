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
    protected void applyTransformation(float f, Transformation transformation) {
        if (f == 1.0f) {
            // 8 is View.GONE. The height keeps its last animated value, so showing the view again
            // needs the height reset.
            this.view.setVisibility(8);
            return;
        }
        // Shrinks linearly, e.g. a startHeight of 200 at f=0.25 gives 150.
        this.view.getLayoutParams().height = this.startHeight - ((int) (((float) this.startHeight) * f));
        this.view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
