/*
 * BaseUserProfileView.loadAvatar attaches this listener to the avatar ImageView it has just
 * tinted, so the filter cleared here is the one loadAvatar set.
 */
package com.ebay.app.userAccount.views;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Removes the placeholder tint once the profile image has loaded.
 */
class ImageLoadListener implements RequestListener<Drawable> {
    final BaseUserProfileView profileView;
    final ImageView imageView;

    ImageLoadListener(BaseUserProfileView profileView, ImageView imageView) {
        this.profileView = profileView;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false leaves the failure to Glide's normal handling, and no tint is cleared.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        imageView.clearColorFilter();
        // Returning false lets Glide still set the drawable on the target.
        return false;
    }
}
