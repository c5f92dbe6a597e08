/*
 * A search ad list fragment whose title is the action-bar-title argument when that is present,
 * otherwise an empty string.
 */
package com.ebay.app.search.browse.fragments;

import com.ebay.app.search.refine.SearchAdListFragment;

public class BrowseListFragment extends SearchAdListFragment {

    @Override
    public String getActionBarTitle() {
        if (hasActionBarTitleArgument()) {
            return getArguments().getString("com.ebay.app.ACTION_BAR_TITLE");
        }

        return "";
    }
}
