/*
 * Deferred action for a drawer menu click. It sends the click event, moves the list to the row,
 * opens the row's activity through gotoActivity with true, and then marks the row checked in the
 * navigation list.
 */
package com.ebay.app.common.activities;

import android.widget.AdapterView;

import com.ebay.app.common.models.DrawerMenuItem;

class ItemClickRunnable implements Runnable {
    final BaseDrawerActivity activity;
    final DrawerMenuItem item;
    final AdapterView listView;
    final int position;
    final Class activityClass;

    ItemClickRunnable(BaseDrawerActivity baseDrawerActivity, DrawerMenuItem drawerMenuItem, AdapterView listView, int itemPostion, Class activity) {
        this.activity = baseDrawerActivity;
        item = drawerMenuItem;
        this.listView = listView;
        // The same row index is used both for setSelection and for the checked state.
        this.position = itemPostion;
        activityClass = activity;
    }

    @Override
    public void run() {
        activity.sendDrawerItemClickEvent(item);
        listView.setSelection(position);
        activity.gotoActivity(activityClass, true);
        activity.mNavigationListView.setItemChecked(position, true);
    }
}
