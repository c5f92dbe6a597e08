/*
 * Shows a generic list of search items kept in the adapter's own ArrayList, with a trailing
 * loading row while more items can be loaded. The constructors copy the given list into that
 * ArrayList. addItems, removeItem, insertItem, updateItems and clearItems then edit it and send
 * the matching fine-grained change notice. Binding the row five positions before the end asks the
 * load-more listener for more data, and rows past the real items are bound with null.
 */
package com.ebay.app.search.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.common.adapters.AdListCallback;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.search.adapters.holders.BaseViewHolder;
import com.ebay.app.search.adapters.holders.ItemViewHolder;
import com.ebay.app.search.savedSearch.fragments.BaseSearchListFragment;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;

public class SearchListRecyclerViewAdapter<SearchItemType> extends BaseRecyclerViewAdapter<BaseViewHolder<SearchItemType>, SearchItemType> {
    public enum DisplayType {
        SEARCH_LIST_ROW,
        LOADING_INDICATOR
    }

    protected Context context;
    protected BaseAdapterListener itemListener;
    private List<SearchItemType> items;
    private AdListCallback loadMoreListener;

    /**
     * Treats the fragment as the item listener, so it must implement BaseAdapterListener or this
     * cast fails.
     */
    public SearchListRecyclerViewAdapter(Activity context, BaseSearchListFragment savedSearchesFragment, List<SearchItemType> savedSearches, ActivationMode activationMode) {
        this(context, (BaseAdapterListener) savedSearchesFragment, savedSearches, activationMode);
    }

    /**
     * A null list is rejected up front. A non-null list is copied element by element, so later
     * edits to it do not reach the adapter.
     */
    public SearchListRecyclerViewAdapter(Context context, BaseAdapterListener itemListener, List<SearchItemType> searchesList, ActivationMode activationMode) {
        super(activationMode);
        if (searchesList == null) {
            throw new IllegalArgumentException("List<SearchItemType> must not be null");
        }

        this.context = context;
        this.itemListener = itemListener;
        setData(searchesList);
    }

    @Override
    public BaseViewHolder<SearchItemType> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type is inflated from the same layout and wrapped in an ItemViewHolder.
        View v = LayoutInflater.from(context).inflate(R.layout.loading_more_footer, parent, false);
        return new ItemViewHolder<>(v);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<SearchItemType> viewHolder, int position) {
        // Fires on each bind of the row five before the end of getItemCount(). For example, with a
        // count of 30 that is position 25, so scrolling back over it can fire it again.
        if(loadMoreListener!=null && position == (getItemCount()-5)){
            loadMoreListener.onAdListChanged();
        }

        // A position beyond the real items, such as the loading row, is bound with null.
        if (position < items.size()) {
            viewHolder.bind(items.get(position));
        } else {
            viewHolder.bind(null);
        }
    }

    public void clearItems() {
        // The count is taken before clearing, because the removal notice needs the old size.
        int  itemsRemoved = items.size();

        items.clear();
        notifyItemRangeRemoved(0, itemsRemoved);
    }

    public void updateItems(List<SearchItemType> itemsToUpdate) {
        for (SearchItemType itemToUpdate : itemsToUpdate) {
            // Matching uses equals, so an updated copy of an existing item replaces the first
            // equal entry. Items not in the list are ignored.
            int index = items.indexOf(itemToUpdate);
            if (index >= 0) {
                items.set(index, itemToUpdate);
                notifyItemChanged(index);
            }
        }
    }

    @Override
    protected List<SearchItemType> getDataList() {
        return items;
    }

    public SearchItemType getItemAtPosition (int position) {
        // Out-of-range positions, including the loading row, return null instead of throwing.
        if (position >= 0 && position < getActualItemCount()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, and only while canLoadMore() holds, is the loading indicator.
        return canLoadMore() && position == (getItemCount() - 1) ? DisplayType.LOADING_INDICATOR.ordinal() : DisplayType.SEARCH_LIST_ROW.ordinal();
    }

    protected void setData(List<SearchItemType> searchesList) {
        // Creates the list on first use, otherwise empties it, then refreshes the whole view.
        if (items == null) {
            items = new ArrayList<>();
        } else if (items.size() >  0) {
            items.clear();
        }

        for (SearchItemType search : searchesList) {
            items.add(search);
        }
        
        notifyDataSetChanged();
    }

    @Override
    public void setMoreItemsAvailable(boolean moreItemsAvailable) {
        // Only a real change is reported. The loading row sits at position items.size(), just
        // after the last item, so it is inserted or removed there.
        if (mMoreItemsAvailable != moreItemsAvailable) {
            this.mMoreItemsAvailable = moreItemsAvailable;

            if (moreItemsAvailable) {
                notifyItemInserted(items.size());
            } else {
                notifyItemRemoved(items.size());
            }
        }
    }

    public void addItems(List<SearchItemType> newItems) {
        // The old size is where the new items start. For example, 10 items plus 5 new ones
        // notifies positions 10 to 14.
        int insertOffset = items.size();
        for (SearchItemType item:newItems) {
            items.add(item);
        }

        notifyItemRangeInserted(insertOffset, newItems.size());
    }

    public void removeItem(SearchItemType selectedSearch) {
        // The index is read before removing because removal shifts later items. Only the first
        // equal item is removed, and nothing is notified when none matches.
        int index = this.items.indexOf(selectedSearch);
        if (this.items.remove(selectedSearch)) {
            notifyItemRemoved(index);
        }
    }

    public void insertItem(int position, SearchItemType selectedSearch) {
        // The position must be between 0 and the current size, or ArrayList throws
        // IndexOutOfBoundsException.
        this.items.add(position, selectedSearch);
        notifyItemInserted(position);
    }

    public void setLoadMoreListener(AdListCallback listener) {
        loadMoreListener = listener;
    }
}
