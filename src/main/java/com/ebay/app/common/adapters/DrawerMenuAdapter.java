/*
 * Backs a drawer list with menu items, keeping only those whose isEnabled() is true when a list is
 * given to the constructor or to setItems. getView inflates a drawer_item row once, stores a
 * DrawerItemHolder in the row's tag and rebinds it on every call, so recycled rows reuse the same
 * holder. The holder uses the Activity to resolve colors and to highlight the row whose item class
 * matches the running activity. findItem and getTotalBadgeCount walk the same filtered list, so
 * disabled items are never found or counted.
 */
package com.ebay.app.common.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.models.DrawerMenuItem;
import com.ebay.app.common.push.BadgeFormatter;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;

public class DrawerMenuAdapter extends BaseAdapter {

    /**
     * Used for the inflater, the color lookups and the current-screen check.
     */
    private Activity activity;

    /**
     * Holds only enabled items; setItems replaces the whole list rather than changing it in place.
     */
    private List<DrawerMenuItem> items;

    public DrawerMenuAdapter(Activity activity, List<DrawerMenuItem> items) {
        this.activity = activity;
        this.items = filterEnabled(items);
    }

    /**
     * Builds a new list, so the caller's list is left as it was. src must not be null, since the
     * for-each would throw NullPointerException. Example: A (enabled), B (disabled) and C
     * (enabled) give [A, C].
     */
    private List<DrawerMenuItem> filterEnabled(List<DrawerMenuItem> src) {
        List<DrawerMenuItem> menuItems = new ArrayList<>();
        for (DrawerMenuItem menuItem : src) {
            if (menuItem.isEnabled()) {
                menuItems.add(menuItem);
            }
        }
        return menuItems;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever setItems changes which items are
        // present.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerMenuItem item = items.get(position);

        // If not recycling the view, we need to create a new holder
        if (convertView == null) {
            // Inflated with attachToRoot false, so the list view adds the row itself.
            convertView = getInflater().inflate(R.layout.drawer_item, parent, false);
            // The holder does the findViewById lookups once per inflated row; later calls reach it
            // through the tag.
            convertView.setTag(new DrawerItemHolder(convertView));
        }

        ((DrawerItemHolder) convertView.getTag()).bind(item);

        return convertView;
    }

    public void setItems(List<DrawerMenuItem> items) {
        // Filtered the same way as in the constructor, then observers are notified so the list
        // redraws.
        this.items = filterEnabled(items);
        notifyDataSetChanged();
    }

    private int getColor(int colorId) {
        return ContextCompat.getColor(activity, colorId);
    }

    /**
     * Compares the title resource id with == and returns the first enabled item that matches, or
     * null when none does or the matching item was filtered out.
     */
    public DrawerMenuItem findItem(int titleId) {
        for (DrawerMenuItem item : items) {
            if (titleId == item.mTitle) {
                return item;
            }
        }
        return null;
    }

    private LayoutInflater getInflater() {
        return activity.getLayoutInflater();
    }

    private class DrawerItemHolder {
        private TextView titleView;
        private ImageView iconView;
        private TextView numericBadgeView;
        private ImageView iconBadgeView;
        private View itemView;

        public DrawerItemHolder(View view) {
            itemView = view;
            titleView = (TextView) view.findViewById(R.id.title);
            iconView = (ImageView) view.findViewById(R.id.icon);
            numericBadgeView = (TextView) view.findViewById(R.id.drawer_numeric_badge);
            iconBadgeView = (ImageView) view.findViewById(R.id.drawer_icon_badge);
        }

        /**
         * Every view is set in both branches of each check, because a recycled row still shows
         * whatever the previous item bound to it.
         */
        public void bind(DrawerMenuItem menuItem) {
            // Title
            titleView.setText(menuItem.mTitle);
            // Icon
            if (menuItem.mDrawable > 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(menuItem.mDrawable);
            } else {
                // INVISIBLE keeps the icon's space in the layout, and the image is cleared so a
                // recycled row does not keep the previous item's icon.
                iconView.setVisibility(View.INVISIBLE);
                iconView.setImageDrawable(null);
            }
            // Background and text color
            if (isCurrentClass(menuItem)) {
                // The current screen's row gets a primaryDark title and icon tint on
                // windowBackground. Other rows get the secondary text color, the enabled icon tint
                // and a transparent background.
                int highlightColor = getColor(R.color.primaryDark);
                titleView.setTextColor(highlightColor);
                iconView.setColorFilter(highlightColor);
                itemView.setBackgroundColor(getColor(R.color.windowBackground));
            } else {
                titleView.setTextColor(getColor(R.color.textSecondaryLightBackground));
                iconView.setColorFilter(getColor(R.color.iconEnabledLightBackground));
                itemView.setBackgroundColor(getColor(android.R.color.transparent));
            }
            // Badge icon/text
            switch (badgeTypeFor(menuItem)) {
                case NUMERIC:
                    numericBadgeView.setText(BadgeFormatter.formatBadgeCount(menuItem.mCount));
                    numericBadgeView.setVisibility(View.VISIBLE);
                    iconBadgeView.setVisibility(View.GONE);
                    break;
                case ICON:
                    numericBadgeView.setVisibility(View.GONE);
                    iconBadgeView.setVisibility(View.VISIBLE);
                    break;
                case NONE:
                default:
                    numericBadgeView.setVisibility(View.GONE);
                    iconBadgeView.setVisibility(View.GONE);
            }
        }

        /**
         * A count of zero or less hides the badge whatever its style. Example: style NUMERIC with
         * mCount 0 gives NONE; with mCount 4 it gives NUMERIC, and the text comes from
         * BadgeFormatter.
         */
        private DrawerMenuItem.BadgeType badgeTypeFor(DrawerMenuItem menuItem) {
            return menuItem.mCount > 0 ? menuItem.mBadgeStyle : DrawerMenuItem.BadgeType.NONE;
        }

        /**
         * Substring match on fully qualified names: the row counts as current when the running
         * activity's class name contains the item's class name. Example: an item class com.x.Home
         * matches an activity named com.x.Home.
         */
        private boolean isCurrentClass(DrawerMenuItem menuItem) {
            return activity.getClass().getName().contains(menuItem.getItemClass().getName());
        }
    }

    /**
     * Adds mCount for every item whose style is not NONE, ICON items included. Unlike
     * badgeTypeFor, it does not check that the count is above zero. Example: NUMERIC 3, ICON 2 and
     * NONE 5 give 5.
     */
    public int getTotalBadgeCount() {
        int total = 0;
        for (DrawerMenuItem item : items) {
            if (item.mBadgeStyle != DrawerMenuItem.BadgeType.NONE) {
                total += item.mCount;
            }
        }
        return total;
    }
}
