/*
 * Opens the bound widget's full listing when its View All button is clicked, using the clicked
 * view's context; the widget does the work.
 */
package com.ebay.app.category.landing.holder;

import android.view.View;

import com.ebay.app.category.landing.widget.NearLocationWidget;

class CardViewAllClickListener implements View.OnClickListener {

    final NearbyAdsViewHolder holder;
    final NearLocationWidget model;

    CardViewAllClickListener(NearbyAdsViewHolder holder, NearLocationWidget model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        model.openViewAll(view.getContext());
    }
}
