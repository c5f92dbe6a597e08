/*
 * Shows the owning AttributeSelectDialog's no-results view when an adapter filter pass finds
 * nothing and hides it otherwise, reaching the dialog through the watcher's host.
 */
package com.ebay.app.common.fragments.dialogs;

import android.view.View;
import android.widget.Filter;

class EmptyFilterListener implements Filter.FilterListener {

    final SearchTextWatcher owner;

    EmptyFilterListener(SearchTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onFilterComplete(int count) {
        owner.host.noResultsView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }

}
