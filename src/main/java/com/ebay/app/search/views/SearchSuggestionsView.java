/*
 * Shows keyword suggestions in a ListView and turns a tapped suggestion into search parameters for
 * the host activity. setSuggestions records the query and asks the shared SearchSuggestionsCache
 * to fetch. The cache answers through a SearchSuggestionsCallback, which fills this view's list
 * and adapter and routes taps back to onItemClick. The host must be a BaseActivity that also
 * implements the nested SearchSuggestionsListener, and it must call unregisterCallbacks so the
 * cache stops delivering to this view.
 */
package com.ebay.app.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.search.cache.SearchSuggestionsCache;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the view used to search suggestions.
 */
public class SearchSuggestionsView extends LinearLayout implements AdapterView.OnItemClickListener {

    BaseActivity activity;
    private SearchSuggestionsListener listener;
    ListView suggestionsListView;
    String query;
    List<Suggestion> suggestions;
    boolean cleared;
    /**
     * Registered with the cache singleton in the constructor and removed in unregisterCallbacks;
     * until then the cache keeps this callback, and through it this view and its activity.
     */
    private com.ebay.app.search.cache.SearchSuggestionsListener suggestionsCallback = new SearchSuggestionsCallback(this);

    /**
     * Interface definition for a listener used to receive notification when various events occur in this view.
     */
    public interface SearchSuggestionsListener {

        /**
         * Called when a suggestion is selected by the user.
         */
        void onSearchParametersSelected(SearchParameters parameters);

        void onKeywordSubmitted(String keyword);
    }

    public SearchSuggestionsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LinearLayout.inflate(context, R.layout.search_suggestions_list_view, this);
        // Both casts throw ClassCastException unless the inflating context is a BaseActivity that
        // implements SearchSuggestionsListener.
        activity = (BaseActivity) context;
        listener = (SearchSuggestionsListener) activity;
        suggestionsListView = (ListView) findViewById(R.id.suggestionListView);
        suggestions = new ArrayList<>();
        SearchSuggestionsCache.getInstance().addListener(suggestionsCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check guards against a tap on an index that the list no longer holds; taps on
        // cross-promotion rows do nothing.
        if (suggestions != null && suggestions.size() > position) {
            Suggestion selection = suggestions.get(position);
            if (selection.isCrossPromoSuggestion()) {
                return;
            }
            // A suggestion with a null or empty category id searches the root category; for
            // example, keyword "bike" with category "" gets the root category id.
            boolean hasChildCategory = selection.getCategoryId() != null && selection.getCategoryId().length() > 0;
            // Location and distance come from the locally saved locations and the stored search
            // distance, not from the suggestion.
            SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder()
                    .setLocationIds(LocationCache.getInstance().loadFromLocal())
                    .setMaxDistance(new StateUtils().getSearchDistance())
                    .setKeyword(selection.getName());
            builder.setCategoryId(hasChildCategory ? selection.getCategoryId() : CategoryCache.getRootCategoryId());

            listener.onSearchParametersSelected(builder.build());
        }
    }

    /**
     * Requests suggestions for the given query string.
     *
     * @param keyword Query to get suggestions for.
     */
    public void setSuggestions(String keyword) {
        // cleared is reset before fetching so that the callback accepts the result for this query.
        query = keyword;
        cleared = false;
        // Suggestions are always fetched against the root category.
        SearchSuggestionsCache.getInstance().fetchSuggestions(CategoryCache.getRootCategoryId(),
                query);
    }

    public void clearSuggestions() {
        // While this flag is set, the callback drops results that are still in flight; the
        // suggestions list itself is kept.
        cleared = true;
        suggestionsListView.setAdapter(null);
    }

    public void unregisterCallbacks() {
        SearchSuggestionsCache.getInstance().removeListener(suggestionsCallback);
        // Nulling activity also makes the callback ignore any result that arrives later.
        listener = null;
        activity = null;
    }
}
