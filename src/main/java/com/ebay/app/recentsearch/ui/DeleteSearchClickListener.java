/*
 * Handler for a row's dismiss icon: it removes that row from the container and queues its single
 * search for undoable deletion.
 */
package com.ebay.app.recentsearch.ui;

import android.view.View;

import com.ebay.app.search.recentSearch.models.RecentSearch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class DeleteSearchClickListener implements View.OnClickListener {

    private final RecentSearchFragment fragment;
    private final View view;
    private final RecentSearch search;
    /**
     * Weak reference to the row, so this handler does not keep a removed row alive on its own;
     * once the reference is cleared, a click does nothing.
     */
    private WeakReference<View> viewRef;

    DeleteSearchClickListener(final RecentSearchFragment fragment, final View view, final RecentSearch search) {
        this.fragment = fragment;
        this.view = view;
        this.search = search;
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onClick(View v) {
        View clickedView = viewRef.get();
        if (clickedView != null) {
            fragment.dismissSnackbar();

            // Remove from view.
            fragment.recentSearchContainer.removeView(clickedView);

            final List<RecentSearch> searches = new ArrayList<>();
            searches.add(search);

            fragment.deleteSearches(searches, 3500L);

            // After the last row goes, only the container's first child remains, so the container
            // is hidden.
            if(fragment.recentSearchContainer.getChildCount() == 1) {
                fragment.recentSearchContainer.setVisibility(View.GONE);
            }
        }
    }

}
