package com.ebay.app.search.browse.views;

import android.view.View;

/**
 * Forwards a click on the show-results button to the price view's presenter, which applies the
 * price filter.
 */
class PriceRangeClickListener implements View.OnClickListener {

    final PriceRangeSelectionView rangeView;

    PriceRangeClickListener(PriceRangeSelectionView rangeView) {
        this.rangeView = rangeView;
    }

    @Override
    public void onClick(View view) {
        rangeView.presenter.applyPriceFilter();
    }
}
