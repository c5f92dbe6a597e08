/*
 * Base adapter that keeps a full list and a filtered list, both copied from the constructor's
 * list. Its Filter tests each item against the query with the supplied predicate. Android's Filter
 * runs performFiltering on a worker thread and publishResults on the UI thread, which swaps in the
 * matches and notifies observers.
 */
package com.ebay.app.common.fragments.dialogs;

import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterableListAdapter<T> extends BaseAdapter implements
        Filterable {

    public interface FilterPredicate<T> {

        boolean matches(T item, CharSequence query);
    }

    /**
     * Source for every filter pass. The constructor copies the caller's list into it, so later
     * changes to that list are not seen.
     */
    protected List<T> items = new ArrayList<>();
    protected List<T> filteredItems = new ArrayList<>();
    private ListFilter filter;
    private FilterPredicate<T> matcher;

    public FilterableListAdapter(final List<T> forItems, final FilterPredicate<T> matcher) {
        super();
        items.addAll(forItems);
        filteredItems.addAll(forItems);
        filter = new ListFilter();
        this.matcher = matcher;
    }

    public Filter getFilter() {
        return filter;
    }

    class ListFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence query) {
            FilterResults results = new FilterResults();
            List<T> matches = new ArrayList<>();

            for (T item : items) {
                if (matcher.matches(item, query)) {
                    matches.add(item);
                }
            }

            results.count = matches.size();
            results.values = matches;
            return results;
        }

        @Override
        protected void publishResults(CharSequence query, FilterResults results) {
            filteredItems = (List<T>) results.values;
            notifyDataSetChanged();
        }
    }
}
