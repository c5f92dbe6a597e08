/*
 * Builds the location picker dialog for the ad being posted on a background thread, then hands it
 * to the fragment's UI thread for display. The ad's category id is resolved through the category
 * cache, and the category's maximum location level picks the branch. When terms are required and
 * that level is not -1, the starting location is rolled up to that depth and the dialog is capped
 * at it. Otherwise the dialog opens at the given location with no level cap.
 */
package com.ebay.app.postAd.fragments;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.fragments.dialogs.LocationFilterDialog;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.postAd.config.PostAdConfig;

class LocationLookupRunnable implements Runnable {
    final PostAdBaseFragment fragment;
    final String locationId;

    LocationLookupRunnable(PostAdBaseFragment fragment, String locationId) {
        this.fragment = fragment;
        this.locationId = locationId;
    }

    @Override
    public void run() {
        String categoryId = fragment.getPostingAd().getCategoryId();
        // A null category id gives the root category.
        Category cachedCategory = CategoryCache.getInstance().getCategory(categoryId);
        // A maximum level of -1 sends the lookup down the uncapped branch even when terms are
        // required.
        boolean usesTerms = PostAdConfig.getInstance().isTermsRequired() && cachedCategory.getMaxLocationLevel() != -1;
        LocationFilterDialog dialogFilter;
        if (usesTerms) {
            // The starting id is rolled up to the category's maximum depth so that the dialog
            // never opens below the limit it is given.
            String locationIdToLookup = fragment.getLocationIdAtDepth(locationId, cachedCategory.getMaxLocationLevel());
            LocationFilterDialog.LocationFilterDialogBuilder builder = LocationFilterDialog.builder();
            builder.setLocationId(locationIdToLookup);
            builder.setSelectionAllowed(true);
            builder.setListenerTag(fragment.getClassName());
            builder.setRefineSearch(false);
            builder.setAutoLocate(true);
            builder.setLocationLimit(cachedCategory.getMaxLocationLevel());
            dialogFilter = builder.build();
        } else {
            LocationFilterDialog.LocationFilterDialogBuilder builder = LocationFilterDialog.builder();
            builder.setLocationId(locationId);
            builder.setSelectionAllowed(true);
            builder.setListenerTag(fragment.getClassName());
            builder.setRefineSearch(false);
            builder.setAutoLocate(true);
            dialogFilter = builder.build();
        }
        LocationFilterDialog dialog = dialogFilter;
        // Only the display step crosses to the UI thread; the dialog itself is built here on the
        // worker thread.
        fragment.runOnUiThread(new ShowDialogRunnable(this, dialog));
    }
}
