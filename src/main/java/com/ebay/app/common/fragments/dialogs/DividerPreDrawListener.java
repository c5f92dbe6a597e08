/*
 * Runs before each draw to resize the scroll view through adjustScrollHeight and to toggle the
 * divider so it is visible only while the content overflows; it never removes itself.
 */
package com.ebay.app.common.fragments.dialogs;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

class DividerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ScrollDialogFragment dialog;
    final ScrollView scrollView;
    final View divider;

    DividerPreDrawListener(ScrollDialogFragment dialog, ScrollView scrollView, View divider){
        this.dialog = dialog;
        this.scrollView = scrollView;
        this.divider = divider;
    }
    @Override
    public boolean onPreDraw() {
        dialog.adjustScrollHeight(scrollView);

        boolean result = true;

        // show the divider only while the content overflows the scroll view
        if (!divider.isShown() && dialog.isContentOverflowing(scrollView)){

            divider.setVisibility(View.VISIBLE);
            // Returning false cancels this draw pass, so the frame is redrawn with the changed
            // divider visibility.
            result = false;
        }
        else if (divider.isShown() && !dialog.isContentOverflowing(scrollView)){

            divider.setVisibility(View.GONE);
            result = false;
        }

        return result;
    }
}
