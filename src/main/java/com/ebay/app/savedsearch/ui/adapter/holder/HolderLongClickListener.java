/*
 * Forwards a long press on a row to the holder's item listener with its current adapter position.
 */
package com.ebay.app.savedsearch.ui.adapter.holder;

import android.view.View;

class HolderLongClickListener implements View.OnLongClickListener {

    final SavedSearchViewHolder holder;

    HolderLongClickListener(SavedSearchViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.listener.onItemLongPressed(holder.getAdapterPosition());
        // Returning true consumes the event, so no click follows.
        return true;
    }
}
