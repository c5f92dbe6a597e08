/*
 * Supplies saved-search rows to a search-list RecyclerView. List rows are inflated from the
 * saved-search row layout and wrapped in a holder that adds alert details, and every other display
 * type is built by the parent adapter.
 */
package com.ebay.app.savedsearch.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.savedsearch.ui.adapter.holder.AlertViewHolder;
import com.ebay.app.savedsearch.ui.adapter.holder.SavedSearchViewHolder;
import com.ebay.app.search.adapters.SearchListRecyclerViewAdapter;
import com.ebay.app.search.adapters.holders.BaseViewHolder;
import com.ebay.app.search.savedSearch.fragments.BaseSearchListFragment;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.drarotor.android.beta.R;

import java.util.List;

public class SavedSearchAdapter extends SearchListRecyclerViewAdapter<SavedSearch> {

    public SavedSearchAdapter(BaseSearchListFragment fragment, List<SavedSearch> dataSet, BaseRecyclerViewAdapter.ActivationMode mode) {
        this(fragment.getActivity(), fragment, dataSet, mode);
    }

    /**
     * Overridable hook for the row holder. The default passes the inherited item listener and this
     * adapter, so the holder can ask for activation and selection state.
     */
    protected SavedSearchViewHolder createHolder(View v) {
        return new AlertViewHolder(v, itemListener, this);
    }

    public SavedSearchAdapter(Activity activity, BaseSearchListFragment fragment, List<SavedSearch> dataSet,
                              BaseRecyclerViewAdapter.ActivationMode activationMode) {
        super(activity, fragment, dataSet, activationMode);
    }

    @Override
    public BaseViewHolder<SavedSearch> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is read as a DisplayType ordinal, so it must be a valid index into its
        // values. attachToRoot is false because the RecyclerView attaches the row itself.
        final DisplayType displayType = DisplayType.values()[viewType];
        if (displayType == DisplayType.SEARCH_LIST_ROW) {
            return createHolder(LayoutInflater.from(context).inflate(R.layout.saved_search_list_row, parent, false));
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

}
