/*
 * Responds to a tap on the use-current-location row by calling hide() on the suggestions view's
 * presenter.
 */
package com.ebay.app.search.views;

import android.view.View;

class LocationUseCurrentLocationClickListener implements View.OnClickListener {
    final LocationSearchSuggestionsView suggestionsView;

    LocationUseCurrentLocationClickListener(LocationSearchSuggestionsView suggestionsView) {
        this.suggestionsView = suggestionsView;
    }

    @Override
    public void onClick(View v) {
        suggestionsView.presenter.hide();
    }

}
