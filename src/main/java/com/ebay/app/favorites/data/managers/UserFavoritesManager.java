/*
 * The favorites manager for a signed-in account. Each add, remove and page load becomes an
 * asynchronous API call whose outcome is passed to a small callback object. Every request is keyed
 * by a user identifier that app config selects: either the user id or the logged-in-as value. Page
 * results come back through FavoritesPageCallback, which calls clampTotalAds before the caller
 * receives the list.
 */
package com.ebay.app.favorites.data.managers;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.userAccount.UserAccountManager;

/**
 * {@link FavoritesManager} for use when the current user is a registered account
 */
class UserFavoritesManager implements FavoritesManager {

    private UserAccountManager userAccount;
    private EbayApiService favoritesApi;

    /**
     * This constructor uses the default API service; the two-argument form accepts any
     * EbayApiService instead.
     */
    UserFavoritesManager(UserAccountManager userAccount) {
        this(userAccount, ApiServiceImpl.getDefaultInstance());
    }

    UserFavoritesManager(UserAccountManager userAccount, EbayApiService favoritesApi) {
        this.userAccount = userAccount;
        this.favoritesApi = favoritesApi;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void addFavorite(Ad ad, FavoriteActionCallback callback) {
        // enqueue returns at once; the result reaches the caller only later, through
        // AddFavoriteCallback, together with the same ad.
        favoritesApi
                .addAdToUsersFavorites(getUserIdentifier(), ad.getId())
                .enqueue(new AddFavoriteCallback(this, callback, ad));
    }

  /**
   * This implementation for the logged in user always returns false.
   */
  @Override
  public boolean isFavorite(Ad ad) {
    return false;
  }

  /**
     * @inheritDoc
     */
    @Override
    public void removeFavorite(Ad ad, FavoriteActionCallback callback) {
        favoritesApi
                .deleteAdFromUsersFavorites(getUserIdentifier(), ad.getId())
                .enqueue(new RemoveFavoriteCallback(this, callback, ad));
    }

    /**
     * @inheritDoc
     */
    @Override
    public void loadFavorites(int start, int count, FavoritesListCallback callback) {
        // start and count are stored in the page callback so that the clamp can later tell which
        // page was requested.
        FavoritesPageCallback favoritesPageCallback = new FavoritesPageCallback(this, start, count, callback);
        favoritesApi
                .getUsersFavoritesWithAttributes(getUserIdentifier(), start, count)
                .enqueue(favoritesPageCallback);
    }

    /**
     * Only the first page is adjusted. When it holds fewer ads than requested and fewer than the
     * reported total, the total is lowered to the number received. Example: start 0, count 20, 7
     * ads returned and a total of 10 gives a total of 7. With 20 ads returned, or with start 20,
     * nothing changes.
     */
    void clampTotalAds(AdList adList, int start, int count) {
        if (adList.getAdList() != null && start == 0) {
            int adListSize = adList.getAdList().size();
            if (adListSize < count && adListSize < adList.getTotalAds()) {
                adList.setTotalAds(adListSize);
            }
        }
    }

    /**
     * Returns either the user id or the logged in user, depending on the app config.
     */
    private String getUserIdentifier() {
        // The config flag is read on every call, so a change to it takes effect on the next
        // request.
        AppConfig appConfig = AppConfig.getInstance();
        return appConfig.useUserIdForFavorites() ? userAccount.getUserId() : userAccount.getLoggedInAsUser();
    }

}
