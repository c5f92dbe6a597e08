/*
 * Applies adjustScrollHeight before drawing and unregisters itself once the adjustment reports
 * that measurements were available, so the sizing runs only until the views exist.
 */
package com.ebay.app.common.fragments.dialogs;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

class ScrollOncePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ScrollDialogFragment dialog;
    final ScrollView scrollView;

    ScrollOncePreDrawListener(ScrollDialogFragment dialog, ScrollView scrollView){
        this.dialog = dialog;
        this.scrollView = scrollView;
    }
    @Override
    public boolean onPreDraw() {
        boolean shouldRemovePreDrawListener = dialog.adjustScrollHeight(scrollView);

        if(shouldRemovePreDrawListener){
            if(dialog.getView()!=null) {
                dialog.getView().getViewTreeObserver().removeOnPreDrawListener(this);
            }
        }

        // Always lets the current draw pass proceed.
        return true;
    }
}
