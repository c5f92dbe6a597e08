/*
 * Forwards a row click to the holder's item listener, reading the adapter position at click time
 * rather than at bind time.
 */
package com.ebay.app.savedsearch.ui.adapter.holder;

import android.view.View;

class HolderClickListener implements View.OnClickListener {

    final SavedSearchViewHolder holder;

    HolderClickListener(SavedSearchViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.listener.onItemClick(v, holder.getAdapterPosition());
    }
}
