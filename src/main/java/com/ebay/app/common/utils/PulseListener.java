package com.ebay.app.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Second half of a pulse: once the view has grown, it shrinks back to its own size.
 */
class PulseListener extends AnimatorListenerAdapter {
    final View view;

    PulseListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(100)
                .setListener(null)
                .start();
    }
}
