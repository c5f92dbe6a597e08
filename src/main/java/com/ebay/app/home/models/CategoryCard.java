/*
 * A stripe card of the ads of one category. Its search parameters combine the category, the
 * locations stored locally and the landing-page stripe origin. They are built once and then shared
 * by the repository lookup and the "view all" screen, so the full list matches the stripe. Two
 * cards are equal when their category ids are equal.
 */
package com.ebay.app.home.models;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.cache.SearchRepositoryManager;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.drarotor.android.beta.R;

/**
 * A home screen card with the latest ads of one category around the stored location.
 */
public class CategoryCard extends AdListWidget {
    /**
     * equals and hashCode dereference this, so it must not be null.
     */
    private final String categoryId;
    private SearchParameters searchParameters;

    public CategoryCard(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.CATEGORY_CARD;
    }

    private SearchParameters getSearchParameters() {
        // The locations are read only on first use. If the stored location changes later, this
        // card keeps the earlier ones.
        if (searchParameters == null) {
            searchParameters = new SearchParametersFactory.Builder()
                    .setLocationIds(LocationCache.getInstance().loadFromLocal())
                    .setCategoryId(categoryId)
                    .setSearchOrigin(SearchOrigin.LANDING_PAGE_STRIPE)
                    .build();
        }
        return searchParameters;
    }

    @Override
    protected AdRepository getAdRepository() {
        // A new manager is created on each call, and it is asked for the repository of these
        // parameters.
        return new SearchRepositoryManager().getRepository(getSearchParameters());
    }

    @Override
    public String getAnalyticsKey() {
        return categoryId;
    }

    @Override
    public String getTitle(Context context) {
        Category category = CategoryCache.getInstance().getCategory(categoryId);
        // A category missing from the cache gives an empty title.
        return category != null ? category.getName() : "";
    }

    @Override
    public String getViewAllText(Context context) {
        return context.getString(R.string.CategoryLandingNearbyAdsViewAll);
    }

    @Override
    public void openViewAll(Context context) {
        Bundle args = new Bundle();
        // Passes the same cached parameters the stripe uses, so the list that opens matches the
        // stripe.
        args.putParcelable("search-parameters", getSearchParameters());
        Intent intent = new Intent(context, BrowseAdListActivity.class);
        intent.putExtra("args", args);
        context.startActivity(intent);
    }

    @Override
    public boolean equals(Object other) {
        // This replaces the base rule of equality by widget type, so cards of different categories
        // are distinct.
        return other instanceof CategoryCard && categoryId.equals(((CategoryCard) other).categoryId);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal category ids give equal hashes.
        return categoryId.hashCode();
    }
}
