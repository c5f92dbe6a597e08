/*
 * Turns the result of the add-favorite API call into calls on the caller's action callback.
 * Success passes the ad captured at construction to onSuccess; failure passes that ad and the API
 * error to onFailure.
 */
package com.ebay.app.favorites.data.managers;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;

class AddFavoriteCallback extends ApiCallback<Void> {

  final UserFavoritesManager manager;
  final FavoritesManager.FavoriteActionCallback callback;
  final Ad ad;

  AddFavoriteCallback(UserFavoritesManager manager, FavoritesManager.FavoriteActionCallback callback, Ad ad) {
    this.manager = manager;
    this.callback = callback;
    this.ad = ad;
  }

  /**
   * The Void result carries no data, so success is reported with the captured ad alone.
   */
  @Override
  public void onSuccess(Void result) {
    callback.onSuccess(ad);
  }

  @Override
  public void onFail(ApiError error) {
    callback.onFailure(ad, error);
  }

}
