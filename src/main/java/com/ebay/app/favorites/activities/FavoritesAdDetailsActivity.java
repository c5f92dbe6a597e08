/*
 * An ad details screen that uses the watchlist manager singleton as its repository.
 */
package com.ebay.app.favorites.activities;

import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;
import com.ebay.app.watchlist2.WatchlistManager;

public class FavoritesAdDetailsActivity extends AdDetailsBaseActivity {

  @Override
  public AdRepository getRepository() {
    return WatchlistManager.getInstance();
  }
}
