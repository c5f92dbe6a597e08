package com.ebay.app.home.repositories;

import com.ebay.app.common.networking.api.auth.ApiError;

/**
 * The screen that shows a home feed repository's widgets.
 */
public interface HomeFeedListener {

    void onNoNetwork(ApiError error);
}
