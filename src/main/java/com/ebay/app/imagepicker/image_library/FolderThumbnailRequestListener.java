package com.ebay.app.imagepicker.image_library;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Crops a folder's thumbnail to fill its cell once it is loaded.
 */
class FolderThumbnailRequestListener implements RequestListener<Drawable> {

    final FolderGridAdapter adapter;
    final FolderGridAdapter.ViewHolder holder;

    FolderThumbnailRequestListener(FolderGridAdapter adapter, FolderGridAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return false;
    }
}
