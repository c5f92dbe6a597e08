/*
 * Opens the search ad list screen when a view is clicked, passing the calling activity's class
 * name as ParentActivity.
 */
package com.ebay.app.common.adDetails.activities;

import android.content.Intent;
import android.view.View;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.search.activities.SearchAdListActivity;

class SearchClickListener implements View.OnClickListener {
    final AdDetailsBaseActivity activity;

    SearchClickListener(AdDetailsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent();
        i.setClass(CoreApplication.getInstance(), SearchAdListActivity.class);
        i.putExtra("ParentActivity", activity.getClass().getName());
        // The intent is started from the activity, not from the application context it was built
        // with.
        activity.startActivity(i);
    }
}
