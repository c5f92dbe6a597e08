/*
 * Glide target for the full-screen picture. On failure it only hides the progress bar. On success
 * it shows the bitmap in pictureView, hides the progress bar, hands the bitmap to the fragment to
 * cache on disk and then reveals the edit button.
 */
package com.ebay.app.postAd.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class PostImageTarget extends SimpleTarget<Bitmap> {
    final PostAdFullScreenPictureFragment fragment;

    PostImageTarget(PostAdFullScreenPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        this.fragment.hideProgressBar();
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        this.fragment.pictureView.setImageBitmap(bitmap);
        this.fragment.pictureView.setVisibility(View.VISIBLE);
        this.fragment.hideProgressBar();
        this.fragment.cacheBitmapToDisk(bitmap);
        // The edit button becomes visible only after a successful load, never on failure.
        this.fragment.editButton.setVisibility(View.VISIBLE);
    }
}
