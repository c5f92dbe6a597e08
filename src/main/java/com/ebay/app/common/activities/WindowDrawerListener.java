/*
 * Drawer listener for BaseDrawerActivity. Opening the drawer hides the keyboard. Sliding it
 * finishes any active action mode and forwards the slide offset to the activity. Closing it runs
 * the pending menu selection once.
 */
package com.ebay.app.common.activities;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ebay.app.common.utils.ViewUtils;

class WindowDrawerListener implements DrawerLayout.DrawerListener {
    final BaseDrawerActivity activity;

    WindowDrawerListener(BaseDrawerActivity baseDrawerActivity) {
        activity = baseDrawerActivity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        ViewUtils.hideKeyboard(activity);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.updateDrawerIndicator();

        // The pending runnable is cleared after it runs, so a later close does not repeat the
        // navigation. The drawer indicator is refreshed both before and after it runs.
        if (activity.mSelectMenuItemRunnable != null) {
            activity.mSelectMenuItemRunnable.run();
            activity.mSelectMenuItemRunnable = null;
        }

        activity.updateDrawerIndicator();
    }

    @Override
    public void onDrawerStateChanged(int newState) {}

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (activity.mActionMode != null) {
            activity.mActionMode.finish();
        }
        activity.onDrawerSlide(drawerView, slideOffset);
    }
}
