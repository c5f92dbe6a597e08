/*
 * Wraps a Glide view adapter so that a transition starts from the current drawable padded out to
 * the incoming image's size. getCurrentDrawable centres a smaller current drawable inside an
 * InsetDrawable. setDrawable puts a TransitionDrawable into stack padding mode, then hands it to
 * the wrapped adapter.
 */
package com.ebay.app.image.transition;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.view.View;

import com.bumptech.glide.request.transition.Transition;

class PaddedTransitionTarget implements Transition.ViewAdapter {

    private final Transition.ViewAdapter target;
    private final int targetWidth;
    private final int targetHeight;

    public PaddedTransitionTarget(Transition.ViewAdapter target, int targetWidth, int targetHeight) {
        this.target = target;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public View getView() {
        return target.getView();
    }

    @Override
    public Drawable getCurrentDrawable() {
        Drawable currentDrawable = target.getCurrentDrawable();
        if (currentDrawable != null) {
            // Each difference is clamped at zero, so a current drawable larger than the target is
            // never shrunk, only left as it is.
            int widthDiff = Math.max(0, targetWidth - currentDrawable.getIntrinsicWidth());
            int heightDiff = Math.max(0, targetHeight - currentDrawable.getIntrinsicHeight());
            // Half of the difference goes on each side to centre the drawable. For example, a
            // target 200 wide and a current drawable 150 wide give a difference of 50 and a 25 px
            // inset on left and right. An odd difference drops one pixel.
            int widthDelta = widthDiff / 2;
            int heightDelta = heightDiff / 2;
            if (widthDelta != 0 || heightDelta != 0) {
                // center the smaller current drawable inside the target size
                currentDrawable = new InsetDrawable(currentDrawable, widthDelta, heightDelta, widthDelta, heightDelta);
            }
        }
        return currentDrawable;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        // Stack padding mode exists from API 23. In this mode each layer is laid out without the
        // padding of the other layers, so the inset of the old layer does not shift the new image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && drawable instanceof TransitionDrawable) {
            TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
            transitionDrawable.setPaddingMode(TransitionDrawable.PADDING_MODE_STACK);
        }
        target.setDrawable(drawable);
    }
}
