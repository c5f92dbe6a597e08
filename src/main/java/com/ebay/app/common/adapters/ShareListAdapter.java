/*
 * Lists resolved activities, given as ResolveInfo entries, showing each entry's icon and label
 * loaded through the package manager. getView inflates a share_list_row only when no view is
 * recycled, keeps a ShareItemHolder in its tag and fills it on every call.
 */
package com.ebay.app.common.adapters;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotor.android.beta.R;

import java.util.List;

public class ShareListAdapter extends BaseAdapter {

    /**
     * Kept as given; it must not be null, since getCount calls size() on it.
     */
    private List<ResolveInfo> resolveInfos;

    private Context c;

    public ShareListAdapter(Context c, List<ResolveInfo> infos) {
        this.resolveInfos = infos;
        this.c = c;
    }

    @Override
    public int getCount() {
        return resolveInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return resolveInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Plain positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareItemHolder holder;

        // If not recycling the view, we need to create a new holder
        if (convertView == null) {
            // The inflater is taken from the system services of the stored Context.
            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.share_list_row, parent, false);
            holder = new ShareItemHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.row_icon);
            holder.label = (TextView) convertView.findViewById(R.id.title);
            // The tag carries the holder, so later calls for this row skip the findViewById
            // lookups.
            convertView.setTag(holder);
        }

        // Get the pieces to bind the data
        holder = (ShareItemHolder) convertView.getTag();
        // Icon and label are loaded again on each bind, so the row always matches the entry at
        // this position.
        holder.icon.setImageDrawable(resolveInfos.get(position).loadIcon(c.getPackageManager()));
        holder.label.setText(resolveInfos.get(position).loadLabel(c.getPackageManager()));

        return convertView;
    }

    /**
     * Plain field holder for the row's two views; it is filled only when a row is inflated.
     */
    private class ShareItemHolder {
        ImageView icon;
        TextView label;
    }
}
