/*
 * Shows a long no-network snackbar for a BaseActivity and stores it in the activity's mSnackbar
 * field. BaseActivity posts it after a one-second delay.
 */
package com.ebay.app.common.activities;

import android.view.View;

import com.ebay.app.common.utils.ViewUtils;
import com.google.android.material.snackbar.Snackbar;
import com.drarotor.android.beta.R;

class NoNetworkSnackbarRunnable implements Runnable {
    final BaseActivity activity;

    NoNetworkSnackbarRunnable(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void run() {
        View contentView = activity.getMainContentView();
        // Falls back to getRootView when there is no main content view. If both are null, nothing
        // is shown and mSnackbar keeps its previous value.
        if (contentView == null) {
            contentView = activity.getRootView();
        }
        if (contentView != null) {
            activity.mSnackbar = ViewUtils.makeSnackbar(contentView, R.string.NetworkIsNotAvailable, Snackbar.LENGTH_LONG);
            activity.mSnackbar.show();
        }
    }
}
