/*
 * Retries the scroll-height fit on each pre-draw until adjustScrollHeight reports success while
 * the dialog view still exists, then removes itself from that view's observer.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

class ScrollOnceDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PromoteListingTypeDialog dialog;
    final ScrollView scrollView;

    ScrollOnceDrawListener(PromoteListingTypeDialog dialog, ScrollView scrollView) {
        this.dialog = dialog;
        this.scrollView = scrollView;
    }

    @Override
    public boolean onPreDraw() {
        if (dialog.adjustScrollHeight(scrollView) && dialog.getView() != null) {
            ViewTreeObserver observer = dialog.getView().getViewTreeObserver();
            observer.removeOnPreDrawListener(this);
        }
        // Never cancels the frame, so drawing proceeds whether or not the fit succeeded.
        return true;
    }
}
