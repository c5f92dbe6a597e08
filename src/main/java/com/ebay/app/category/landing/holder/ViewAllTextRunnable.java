/*
 * Fills the View All button text with the count formatted for the default locale and inserted into
 * the ViewAllListings string; for example, 12345 becomes 12,345 in US English.
 */
package com.ebay.app.category.landing.holder;

import com.drarotor.android.beta.R;

import java.text.NumberFormat;

class ViewAllTextRunnable implements Runnable {

    final AttributeViewHolder holder;
    final int count;

    ViewAllTextRunnable(AttributeViewHolder holder, int count) {
        this.holder = holder;
        this.count = count;
    }

    @Override
    public void run() {
        String format = holder.getResourceSafe().getString(R.string.ViewAllListings, NumberFormat.getInstance().format(count));
        holder.viewAllButton.setText(format);
    }
}
