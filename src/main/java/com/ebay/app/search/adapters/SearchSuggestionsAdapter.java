/*
 * Builds dropdown rows for keyword suggestions, each showing the suggestion's name, an optional
 * category label and a button that submits the keyword. Rows are recycled through a holder kept in
 * the view's tag, so the child views are looked up only when a row view is first inflated. The
 * hosting context also serves as the SearchSuggestionsListener that receives submitted keywords.
 */
package com.ebay.app.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.search.views.SearchSuggestionsView;
import com.drarotor.android.beta.R;

import java.util.List;

/** Adapter class to represent search suggestions. */
public class SearchSuggestionsAdapter extends ArrayAdapter<Suggestion> implements Filterable {
    private LayoutInflater inflater;
    private List<Suggestion> suggestions;
    private int layoutResId;
    private SearchSuggestionsView.SearchSuggestionsListener listener;

    public SearchSuggestionsAdapter(Context context, int layoutResourceId, List<Suggestion> suggestions) {
        super(context, layoutResourceId, suggestions);
        // The context must implement SearchSuggestionsListener; any other context fails this cast
        // in the constructor.
        this.listener = (SearchSuggestionsView.SearchSuggestionsListener) context;
        this.layoutResId = layoutResourceId;
        // The same list is handed to ArrayAdapter, and getView reads rows from it by position.
        this.suggestions = suggestions;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only new views are inflated and given a holder; recycled views reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            SuggestionViewHolder viewHolder = new SuggestionViewHolder();
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.search_suggestions_view);
            viewHolder.keywordView = (TextView) convertView.findViewById(R.id.keyword);
            viewHolder.categoryView = (TextView) convertView.findViewById(R.id.category);
            viewHolder.updateImage = (ImageView) convertView.findViewById(R.id.update_keyword_image);
            convertView.setTag(viewHolder);
        }

        SuggestionViewHolder viewHolder = (SuggestionViewHolder) convertView.getTag();
        final Suggestion suggestion = suggestions.get(position);
        // Each bind sets every field again, since a recycled view may still show another
        // suggestion's state.
        viewHolder.container.setVisibility(View.VISIBLE);
        viewHolder.keywordView.setText(suggestion.getName());

        // Rows without a category hide the label. Otherwise the category name is looked up in the
        // category cache and formatted together with its id.
        if(isNoCategory(suggestion.getCategoryId()))
            viewHolder.categoryView.setVisibility(View.GONE);
        else
        {
            String categoryId = suggestion.getCategoryId();
            viewHolder.categoryView.setVisibility(View.VISIBLE);
            CategoryCache categoryCache = CategoryCache.getInstance();
            String categoryName = categoryCache.getCategory(categoryId).getName();
            viewHolder.categoryView.setText(FormatUtils.getUserDisplayName(categoryId, categoryName));
        }

        // The listener is replaced on every bind, so a recycled row submits its current
        // suggestion's name.
        viewHolder.updateImage.setOnClickListener(v ->
                listener.onKeywordSubmitted(suggestion.getName())
        );

        return convertView;
    }

    /**
     * Null, empty and "0" all count as no category.
     */
    private boolean isNoCategory(String catId){
        return catId == null || catId.length() == 0 || catId.equals("0");
    }

    /**
     * Caches a row's child views and is filled once per inflated view.
     */
    private class SuggestionViewHolder {
        public LinearLayout container;
        public TextView keywordView;
        public TextView categoryView;
        public ImageView updateImage;
    }
}
