/*
 * Shows the location filter dialog using the activity and fragment manager of the lookup's
 * fragment, then sets that fragment's loadInProgress flag to false, in that order.
 */
package com.ebay.app.postAd.fragments;

import com.ebay.app.common.fragments.dialogs.LocationFilterDialog;

class ShowDialogRunnable implements Runnable {
    final LocationLookupRunnable fragment;
    final LocationFilterDialog dialog;

    ShowDialogRunnable(LocationLookupRunnable fragment, LocationFilterDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show(fragment.fragment.getActivity(), fragment.fragment.getFragmentManager(), LocationFilterDialog.class.getName());
        fragment.fragment.loadInProgress.set(false);
    }
}
