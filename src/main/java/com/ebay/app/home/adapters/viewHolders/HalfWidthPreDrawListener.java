package com.ebay.app.home.adapters.viewHolders;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pre-draw listener that sets the card's width to half of the list's inner width
 * and, unless the card is squared, its height to half of that width.
 */
class HalfWidthPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final HalfWidthViewHolder holder;
    final boolean halfWidth;

    HalfWidthPreDrawListener(HalfWidthViewHolder holder, boolean halfWidth) {
        this.holder = holder;
        this.halfWidth = halfWidth;
    }

    @Override
    public boolean onPreDraw() {
        holder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);

        ViewGroup list = (RecyclerView) holder.itemView.getParent();
        if (list != null) {
            int listWidth = list.getWidth() - list.getPaddingLeft() - list.getPaddingRight();
            int width = listWidth / 2;
            holder.itemView.getLayoutParams().width = width;

            if (!halfWidth) {
                int height = width / 2;
                holder.itemView.getLayoutParams().height = height;
            }
        }

        return true;
    }
}
