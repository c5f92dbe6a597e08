/*
 * Queued on the grid to swap the progress bar for the attribute grid and give the grid a new
 * adapter. The adapter is built from the holder's widget as it is when the runnable runs, not when
 * it was posted.
 */
package com.ebay.app.category.landing.holder;

import android.view.View;

import com.ebay.app.category.landing.AttributeValueAdapter;

class ShowAttributesRunnable implements Runnable {

    final AttributeViewHolder holder;

    ShowAttributesRunnable(AttributeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.progressBar.setVisibility(View.GONE);
        holder.attributeGrid.setVisibility(View.VISIBLE);
        holder.attributeGrid.setAdapter(new AttributeValueAdapter(holder.getContext(), holder.attribute.getTitle(), holder.attribute.getQuery(), holder.attribute.getMakes()));
    }
}
