/*
 * Root touch handler: when dismissOnTouch is set it calls the fragment's dismissSnackbar, and it
 * always returns false so the touch is not consumed.
 */
package com.ebay.app.recentsearch.ui;

import android.view.MotionEvent;
import android.view.View;

class RecentSearchTouchListener implements View.OnTouchListener {

    private final RecentSearchFragment fragment;

    RecentSearchTouchListener(final RecentSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.dismissOnTouch) {
            fragment.dismissSnackbar();
        }
        return false;
    }

}
