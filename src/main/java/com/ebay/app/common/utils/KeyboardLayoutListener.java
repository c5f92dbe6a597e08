/*
 * Compares the window's visible height across layout passes to report keyboard show and hide
 * events to the detector's callback, keeping its state in the detector's fields.
 */
package com.ebay.app.common.utils;

import android.view.View;
import android.view.ViewTreeObserver;

 class  KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardVisibilityDetector outer;

    KeyboardLayoutListener(KeyboardVisibilityDetector o) {
        outer = o;
    }
    @Override
    public void onGlobalLayout() {

        // If the callback has been garbage-collected, the layout pass is ignored.
        KeyboardVisibilityCallback keyboardVisibilityCallback = outer.viewRef.get();
        if (keyboardVisibilityCallback!=null) {
            View decorView = keyboardVisibilityCallback.getDecorView();
            decorView.getWindowVisibleDisplayFrame(outer.visibleFrame);
            final int visibleHeight = outer.visibleFrame.bottom - outer.visibleFrame.top; // with keyboards this gets smaller.

            // The first pass seeds the baseline, so neither branch below fires for it.
            if (outer.lastVisibleHeight == 0) {
                // this is our starting value
                outer.lastVisibleHeight =  visibleHeight;
            }

            // Shown fires when visible height grows and reaches 80% of the root height; any other
            // change fires hidden. With root 2000, going from 1200 to 1900 calls onKeyboardShown,
            // and from 1900 to 1200 calls onKeyboardHidden.
            if (outer.lastVisibleHeight < visibleHeight && visibleHeight >= decorView.getRootView().getHeight() * 0.8) {
                // ensure more than 80% of the screen is visible.
                keyboardVisibilityCallback.onKeyboardShown();
            } else if (outer.lastVisibleHeight != visibleHeight) {
                keyboardVisibilityCallback.onKeyboardHidden();
            }
            outer.lastVisibleHeight = visibleHeight;
        }
    }
};
