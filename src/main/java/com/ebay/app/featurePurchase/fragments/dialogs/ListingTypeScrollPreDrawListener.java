/*
 * Keeps a view, the divider in PromoteListingTypeDialog, in step with whether the scroll content
 * overflows. It re-fits the scroll height first on each pre-draw pass for as long as it stays
 * registered.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

class ListingTypeScrollPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PromoteListingTypeDialog dialog;
    final ScrollView scrollView;
    final View view;

    ListingTypeScrollPreDrawListener(PromoteListingTypeDialog dialog, ScrollView scrollView, View view) {
        this.dialog = dialog;
        this.scrollView = scrollView;
        this.view = view;
    }

    // Shows the view only while the content overflows; a visibility change cancels this frame.
    @Override
    public boolean onPreDraw() {
        dialog.adjustScrollHeight(scrollView);
        if (!view.isShown() && dialog.isContentOverflowing(scrollView)) {
            view.setVisibility(View.VISIBLE);
        } else if (view.isShown() && !dialog.isContentOverflowing(scrollView)) {
            view.setVisibility(View.GONE);
        } else {
            // Visibility already matches the overflow state, so this frame draws as it is.
            return true;
        }

        return false;
    }
}
