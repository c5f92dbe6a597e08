package com.ebay.app.category.landing.holder;

import android.view.View;

/**
 * Sends a search event for the bound attribute when the View All button is clicked.
 */
class ViewAllClickListener implements View.OnClickListener {

    final AttributeViewHolder holder;

    ViewAllClickListener(AttributeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The presenter holds the widget last bound to this holder, so the search uses that
        // widget.
        holder.presenter.sendSearchEvent();
    }
}
