/*
 * Handles the response for one page of the signed-in user's favorites. onResponse records the
 * correlation id header and then hands off to the base class. onSuccess stamps that id on the list
 * and on its ads, and asks the manager to clamp the total for the requested offset and limit. It
 * then passes the list on to the listener.
 */
package com.ebay.app.favorites.data.managers;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;

import retrofit2.Call;
import retrofit2.Response;

class FavoritesPageCallback extends ApiCallback<AdList> {

  final UserFavoritesManager manager;
  final int offset;
  final int limit;
  final FavoritesManager.FavoritesListCallback callback;

  String correlationId;

  FavoritesPageCallback(UserFavoritesManager manager, int offset, int limit, FavoritesManager.FavoritesListCallback callback) {
    this.manager = manager;
    this.offset = offset;
    this.limit = limit;
    this.callback = callback;
  }

  @Override
  public void onFail(ApiError error) {
    callback.onFailure(error);
  }

  @Override
  public void onResponse(Call<AdList> call, Response<AdList> response) {
    // The header is read before the base onResponse is called, so the id is already stored if that
    // call leads to onSuccess.
    correlationId = response.headers().get("X-EBay-CAPI-Request-Correlation-Id");
    super.onResponse(call, response);
  }

  @Override
  public void onSuccess(AdList response) {
    response.setCorrelationIdOnSelfAndAllAds(correlationId);
    manager.clampTotalAds(response, offset, limit);
    callback.onSuccess(response);
  }
}
