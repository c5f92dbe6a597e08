/*
 * Queued on the top brands view to hide the shared progress bar and show the brands. The id, name
 * and list are captured when the runnable is posted, so it shows exactly the values it was created
 * with.
 */
package com.ebay.app.category.landing.holder;

import android.view.View;

import java.util.List;

class ShowTopBrandsRunnable implements Runnable {

    final List brands;
    final String attributeName;
    final String attributeId;
    final AdvancedSearchViewHolder holder;

    ShowTopBrandsRunnable(AdvancedSearchViewHolder holder, String attributeId, String attributeName, List brands) {
        this.holder = holder;
        this.attributeId = attributeId;
        this.attributeName = attributeName;
        this.brands = brands;
    }

    @Override
    public void run() {
        holder.progressBar.setVisibility(View.GONE);
        holder.topBrandsView.setVisibility(View.VISIBLE);
        holder.topBrandsView.setBrands(attributeId, attributeName, brands);
    }
}
