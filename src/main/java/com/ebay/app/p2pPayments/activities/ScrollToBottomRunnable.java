/*
 * Runnable that scrolls the given ScrollView to its bottom with fullScroll(FOCUS_DOWN) when it
 * runs.
 */
package com.ebay.app.p2pPayments.activities;

import android.view.View;
import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {

    final P2pPaymentReviewRequestActivity activity;

    final ScrollView scrollView;

    ScrollToBottomRunnable(
            P2pPaymentReviewRequestActivity activity,
            ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
