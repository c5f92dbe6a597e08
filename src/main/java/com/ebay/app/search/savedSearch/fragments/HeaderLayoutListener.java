/*
 * Records the header root's measured height after its first layout pass, then unregisters itself
 * so later layouts leave the value alone.
 */
package com.ebay.app.search.savedSearch.fragments;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SaveSearchReminderHeader header;

    HeaderLayoutListener(SaveSearchReminderHeader header) {
        this.header = header;
    }

    @Override
    public void onGlobalLayout() {

        // measure the header once, then stop listening
        header.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Until this runs, headerHeight is 0 and showHeader skips resizing.
        header.headerHeight = header.rootView.getMeasuredHeight();
    }
}
