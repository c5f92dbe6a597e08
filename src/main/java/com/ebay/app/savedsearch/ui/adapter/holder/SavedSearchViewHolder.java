/*
 * Binds one saved search into a two-line list row with an optional badge, and wires clicks and
 * long presses to the adapter's item listener. Binding sets the listeners, a title from the
 * description, a subtitle naming the search's category and the badge visibility, then applies
 * activation colours. Subclasses can replace the title, subtitle or activation steps. The adapter
 * supplies the row's activated and selected state for its current position.
 */
package com.ebay.app.savedsearch.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.search.adapters.SearchListRecyclerViewAdapter;
import com.ebay.app.search.adapters.holders.BaseViewHolder;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.drarotor.android.beta.R;

public class SavedSearchViewHolder extends BaseViewHolder<SavedSearch> {

    protected Context context;
    protected SearchListRecyclerViewAdapter adapter;
    protected TextView titleView;
    protected TextView subtitleView;
    protected ImageView badgeView;
    protected BaseRecyclerViewAdapter.ItemClickListener listener;

    /**
     * Any of the three views may be absent from the layout, so each setter checks for null before
     * use.
     */
    public SavedSearchViewHolder(View itemView, BaseRecyclerViewAdapter.ItemClickListener listener, SearchListRecyclerViewAdapter adapter) {
        super(itemView);
        context = itemView.getContext();
        titleView = (TextView) itemView.findViewById(R.id.first_line);
        subtitleView = (TextView) itemView.findViewById(R.id.second_line);
        badgeView = (ImageView) itemView.findViewById(R.id.badge);
        this.listener = listener;
        this.adapter = adapter;
    }

    private void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    private void setSubtitle(String subtitle) {
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
        }
    }

    private void bindListeners() {
        // Without a listener no click handlers are set. Long press is wired only when the
        // adapter's activation mode is not NONE.
        if (listener != null) {
            itemView.setOnClickListener(new HolderClickListener(this));
            if (adapter.getActivationMode() != BaseRecyclerViewAdapter.ActivationMode.NONE) {
                itemView.setOnLongClickListener(new HolderLongClickListener(this));
            }
        }
    }

    private void updateBadge(SavedSearch item) {
        if (badgeView != null) {
            // The badge shows only for searches whose isInitialised flag is true, and otherwise
            // takes no layout space.
            badgeView.setVisibility(item.isInitialised() ? View.VISIBLE : View.GONE);
        }
    }

    public void bind(SavedSearch s) {
        bindListeners();

        setTitle(getTitle(s));
        setSubtitle(getSubtitle(s));
        updateBadge(s);
        // Runs last so its colours cover the freshly set title and subtitle. The alert holder also
        // retints its icons here before it binds alerts.
        updateActivation(getAdapterPosition());
    }

    protected String getTitle(SavedSearch s) {
        return s.getDescription();
    }

    protected String getSubtitle(SavedSearch s) {
        SearchParameters searchParameters = s.getSearchParameters();
        // Looks the category up in the shared cache by the search's category id and puts its name
        // into the InCategoryName format.
        Category category = CategoryCache.getInstance().getCategory(searchParameters.getCategoryId());
        return String.format(context.getString(R.string.InCategoryName), category.getName());
    }

    protected int getColor(int id) {
        return ContextCompat.getColor(context, id);
    }

    protected void updateActivation(int position) {
        boolean activated = adapter.isActivated(position);
        itemView.setSelected(adapter.isSelected(position));
        itemView.setActivated(activated);

        // Activated rows use dark-background text colours, and other rows use light-background
        // ones.
        setTextColorFor(titleView, activated, R.color.textPrimaryDarkBackground, R.color.textPrimaryLightBackground);
        setTextColorFor(subtitleView, activated, R.color.textSecondaryDarkBackground, R.color.textSecondaryLightBackground);
    }

    private void setTextColorFor(TextView textView, boolean isActivated, int activatedColor, int deactivatedColor) {
        if (textView != null) {
            int color = isActivated ? getColor(activatedColor) : getColor(deactivatedColor);
            textView.setTextColor(color);
        }
    }


}
