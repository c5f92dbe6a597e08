/*
 * Shows search-result ads using the shared ad list adapter: its constructor passes every argument
 * straight to AdListRecyclerViewAdapter and starts it with a new empty ArrayList instead of a
 * caller-supplied list.
 */
package com.ebay.app.search.adapters;

import android.app.Activity;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;

import java.util.ArrayList;

public class AdListSearchAdapter extends AdListRecyclerViewAdapter  {
    public AdListSearchAdapter(Activity context, BaseRecyclerViewAdapter.BaseAdapterListener itemListener, AdListRecyclerViewAdapter.DisplayType displayType, ActivationMode activationMode, int initialItemsCount) {
        super(context, itemListener, new ArrayList<>(), displayType, activationMode, initialItemsCount);
    }
}
