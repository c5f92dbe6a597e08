package com.ebay.app.favorites.data.managers;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;

/**
 * Interface for retrieving and adding favorites (watchlist) items for the current user, this might either be logged in or a
 * guest user depending on user state
 */
public interface FavoritesManager {


    /**
     * Refresh the current list of favorites.
     *
     * @see #addFavorite(Ad, FavoriteActionCallback)
     * @see #removeFavorite(Ad, FavoriteActionCallback)
     */
    void loadFavorites(int start, int count, FavoritesListCallback callback);

    /**
     * Add an ad to the user's Favorites
     */
    void addFavorite(Ad ad, FavoriteActionCallback callback);

    /**
     * Remove an ad from the user's Favorites
     */
    void removeFavorite(Ad ad, FavoriteActionCallback callback);

  /**
   * Check if this ad is one of the user's favorites
   */
  boolean isFavorite(Ad ad);

    /**
     * Callback for when an ad is successfully or unsuccessfully added to or removed from the favorites
     */
    interface FavoriteActionCallback {
        /**
         * Called if the action on the ad succeeds
         */
        void onSuccess(Ad ad);

        /**
         * Called if the action on the ad fails
         */
        void onFailure(Ad ad, ApiError error);
    }

    /**
     * Callback for when the favorite ads list is fetched from the server via a call to {@link #loadFavorites(int, int, FavoritesListCallback)}
     */
    interface FavoritesListCallback {
        /**
         * Called if the list of favorite ads is successfully fetched
         */
        void onSuccess(AdList adList);

        /**
         * Called if the list of favorite ads fails to be fetched
         */
        void onFailure(ApiError error);
    }
}
