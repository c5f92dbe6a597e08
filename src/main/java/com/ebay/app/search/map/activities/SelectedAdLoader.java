/*
 * Runnable that MapSearchActivity.onResume posts; when it runs, it asks the activity to load
 * details for the ad id in the stored selected-ad context.
 */
package com.ebay.app.search.map.activities;

import com.ebay.app.search.map.models.MapSelectedAdContext;

class SelectedAdLoader implements Runnable {

    final MapSearchActivity activity;
    final MapSelectedAdContext context;

    SelectedAdLoader(MapSearchActivity activity, MapSelectedAdContext context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.loadAdDetails(context.getSelectedAdId());
    }

}
