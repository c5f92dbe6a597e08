/*
 * Clears the search field's focus on any touch of the map, and returns false so the event is not
 * consumed and the map still pans and zooms.
 */
package com.ebay.app.search.refine;

import android.view.MotionEvent;
import android.view.View;

class MapTouchListener implements View.OnTouchListener {
    final LocationSearchFragment fragment;

    MapTouchListener(LocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.clearSearchFocus();
        return false;
    }
}
