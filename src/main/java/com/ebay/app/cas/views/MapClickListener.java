/*
 * Handles the map button. After the shared CAS click handling, it takes the ad's map intent and
 * starts it only when an installed activity can handle it.
 */
package com.ebay.app.cas.views;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.ebay.app.common.utils.ViewUtils;
import com.drarotor.android.beta.R;

class MapClickListener extends AdDetailsCasLayout.WatchlistClickListener {

    final AdDetailsCasLayout layout;

    MapClickListener(AdDetailsCasLayout layout) {
        layout.super();
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final Intent intent = layout.ad.getMapIntent();
        PackageManager packageManager = layout.getContext().getPackageManager();
        // resolveActivity returns null when no app handles the intent. Checking first means the
        // user sees a long error toast instead of the app throwing ActivityNotFoundException.
        if (intent.resolveActivity(packageManager) != null) {
            layout.getContext().startActivity(intent);
        } else {
            ViewUtils.showToast(layout.getResources().getString(R.string.StartMapError), Toast.LENGTH_LONG);
        }

    }
}
