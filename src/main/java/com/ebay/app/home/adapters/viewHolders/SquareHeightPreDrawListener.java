/*
 * One-time pre-draw listener that sets a card's height to half its measured width, so a card 600
 * px wide becomes 300 px high. It then removes itself and lets the frame draw.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.view.ViewTreeObserver;

/**
 * Pre-draw listener that sets the card's height to half of its width.
 */
class SquareHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final SquareItemViewHolder holder;

    SquareHeightPreDrawListener(SquareItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        holder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);

        int width = holder.itemView.getMeasuredWidth();
        int height = (int) (width * 0.5);
        holder.itemView.getLayoutParams().height = height;

        return true;
    }
}
