/*
 * Opens the browse ad list with the activity's search parameters as they stand when the runnable
 * runs, not when it was posted.
 */
package com.ebay.app.search.browse.activities;

class LaunchSearchRunnable implements Runnable {

    final CategoryLandingScreenActivity activity;

    LaunchSearchRunnable(CategoryLandingScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.openBrowseAdList(this.activity.searchParameters);
    }
}
