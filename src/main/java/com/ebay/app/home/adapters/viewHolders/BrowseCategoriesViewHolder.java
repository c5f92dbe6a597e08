/*
 * Shows the browse categories card and its listing count. Binding hands the model to a
 * HistogramLoader built around this holder, and recycling unbinds it again. The whole card is
 * clickable through BrowseClickListener.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.view.View;
import android.widget.TextView;

import com.ebay.app.home.adapters.viewHolders.feed.HistogramLoader;
import com.ebay.app.home.models.BrowseCtaCard;
import com.drarotor.android.beta.R;

import java.text.NumberFormat;

public class BrowseCategoriesViewHolder extends WidgetViewHolder<BrowseCtaCard> {

    private TextView listingCountView;
    private HistogramLoader categoriesHolder;

    public BrowseCategoriesViewHolder(View itemView) {
        super(itemView);

        listingCountView = (TextView) itemView.findViewById(R.id.numberOfListings);

        categoriesHolder = new HistogramLoader(this);

        setCardClickListener();
    }

    /**
     * Puts the already formatted number into the localized listing count string resource.
     */
    private String formatCountLabel(String count) {
        return itemView.getResources().getString(R.string.gg_home_browse_categories_listing_count, count);
    }

    private void setCardClickListener() {
        itemView.setOnClickListener(new BrowseClickListener(this));
    }

    @Override
    public void bindModel(BrowseCtaCard model) {
        categoriesHolder.bind(model);
    }

    @Override
    public void onViewRecycled() {
        this.categoriesHolder.unbind();
    }

    /**
     * Hides the number of listings view.
     */
    public void hideCount() {
        listingCountView.setVisibility(View.GONE);
    }

    public void animateCount(final int count) {
        // Posting defers the animation to the view's message queue, so it starts on the UI thread
        // after any pending work.
        itemView.post(new AnimateCountRunnable(this, count));
    }

    public void setCount(int count) {
        // Formats with the default locale's digit grouping, so 12345 becomes "12,345" in an
        // English locale before it goes into the label.
        String countLabel = NumberFormat.getInstance().format(count);
        listingCountView.setText(formatCountLabel(countLabel));
    }
}
