package com.ebay.app.favorites.activities;

import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;

/**
 * The page of one saved ad, opened from a favourites reminder notification.
 */
public class FavoritesSingleAdDetailsActivity extends AdDetailsBaseActivity {
}
