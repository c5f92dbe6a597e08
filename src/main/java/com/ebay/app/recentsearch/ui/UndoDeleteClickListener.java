/*
 * Undo action of the delete snackbar: it restores the manager's pending removals, tracks the
 * searches as cancelled and asks the manager to refresh.
 */
package com.ebay.app.recentsearch.ui;

import android.view.View;

import com.ebay.app.recentsearch.cache.RecentSearchManager;

import java.util.List;

class UndoDeleteClickListener implements View.OnClickListener {

    private final RecentSearchFragment fragment;
    private final List searches;

    UndoDeleteClickListener(final RecentSearchFragment fragment, final List searches) {
        this.fragment = fragment;
        this.searches = searches;
    }

    @Override
    public void onClick(View view) {
        final RecentSearchManager manager = RecentSearchManager.getInstance();
        // The list is used only for tracking; undoPendingRemovals acts on whatever removals the
        // manager holds.
        manager.undoPendingRemovals();
        fragment.trackSearches(searches, "RecentSearchDeleteCancel");
        manager.refresh(false);
    }

}
