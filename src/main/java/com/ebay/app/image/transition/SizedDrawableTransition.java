package com.ebay.app.image.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.b.d_2;

public class SizedDrawableTransition<T extends Drawable> implements d_2<T> {
    private final d_2<? super T> delegate;

    public SizedDrawableTransition(d_2<? super T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean a(T current, d_2.a_2 adapter) {
        // The incoming drawable's intrinsic size becomes the target size, so the drawable it
        // replaces can be padded up to match it.
        int targetWidth = current.getIntrinsicWidth();
        int targetHeight = current.getIntrinsicHeight();
        return delegate.a(current, new PaddedTransitionTarget(adapter, targetWidth, targetHeight));
    }
}
