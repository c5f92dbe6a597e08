/*
 * Glide transition decorator that passes the incoming drawable's intrinsic size to
 * PaddedTransitionTarget. The delegate transition then sees a previous drawable padded to match
 * the new one.
 */
package com.ebay.app.image.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public class SizedDrawableTransition<T extends Drawable> implements Transition<T> {
    private final Transition<? super T> delegate;

    public SizedDrawableTransition(Transition<? super T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean transition(T current, Transition.ViewAdapter adapter) {
        // The target size comes from the new drawable, not from the view's bounds.
        int targetWidth = current.getIntrinsicWidth();
        int targetHeight = current.getIntrinsicHeight();
        return delegate.transition(current, new PaddedTransitionTarget(adapter, targetWidth, targetHeight));
    }
}
