/*
 * Rebuilds the fragment's category list; onHistogramLoaded passes it to runOnUiThread.
 */
package com.ebay.app.search.browse.fragments;

class ListRefreshRunnable implements Runnable {

    final CategoryBrowseFragment fragment;

    ListRefreshRunnable(CategoryBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateCategoryList();
    }
}
