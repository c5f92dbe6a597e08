/*
 * Builds search parameters from the expired ad and starts SearchAdListActivity with them; the view
 * is used only for its context.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.models.SearchParametersFactory;

/**
 * Opens a search for ads similar to the expired ad.
 */
class ExpiredSearchClickListener implements View.OnClickListener {

    final AdDetailsExpired view;
    final Ad ad;

    ExpiredSearchClickListener(AdDetailsExpired view, Ad ad) {
        this.view = view;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The parameters sit under "search-parameters" in a nested bundle, and that bundle goes
        // into the intent under "args", so both keys lead to them.
        bundle.putParcelable("search-parameters", SearchParametersFactory.getInstance().createSearchParameters(ad));
        Intent searchIntent = new Intent();
        searchIntent.setClass(view.getContext(), SearchAdListActivity.class);
        searchIntent.putExtra("args", bundle);
        searchIntent.putExtra("ParentActivity", AdDetailsBaseActivity.class.getName());
        view.getContext().startActivity(searchIntent);
    }
}
