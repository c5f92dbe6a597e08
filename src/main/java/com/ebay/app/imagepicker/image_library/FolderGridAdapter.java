/*
 * Fills a grid with one cell per folder, showing the folder's thumbnail loaded from a file path
 * and a label of its name and image count. getView reuses recycled cells through a ViewHolder
 * stored as the view's tag, so the child views are looked up only once per inflated cell.
 */
package com.ebay.app.imagepicker.image_library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ebay.app.common.glide.GlideApp;
import com.ebay.app.common.glide.GlideRequestBuilder;
import com.drarotor.android.beta.R;

import java.io.File;
import java.util.List;

/**
 * Adapter class for displaying gallery folders with their thumbnails and image counts
 */
class FolderGridAdapter extends BaseAdapter {

    private Context context;
    private List<Folder> folders;

    FolderGridAdapter(Context context, List<Folder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Folder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so the same folder gets a different id if the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled cell is available, so one is inflated without attaching it
        // to the parent.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.griditem_folder, viewGroup, false);
            holder = new ViewHolder();
            holder.thumbnail = view.findViewById(R.id.grid_item_folder_image);
            holder.name = view.findViewById(R.id.grid_item_folder_name);
            holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        File folderImage = new File(getItem(i).getFolderThumbnailPath());
        // A new thumbnail request is started on every bind, recycled cells included, and the
        // holder is passed to the listener.
        GlideRequestBuilder<Drawable> request = GlideApp.withApplicationContext(context).loadFile(folderImage);
        request.withDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        request.withListener(new FolderThumbnailRequestListener(this, holder)).into(holder.thumbnail);
        // For example, a folder named Camera with 12 images is labelled "Camera (12)".
        holder.name.setText(getItem(i).getFolderName() + " (" + getItem(i).getImageCount() + ")");

        return view;
    }

    public class ViewHolder {
        ImageView thumbnail;
        TextView name;
    }
}
