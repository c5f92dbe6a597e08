/*
 * Contract returning a Retrofit Response directly, with a runOnMain flag.
 */
package com.ebay.app.common.networking;

import java.io.IOException;

import retrofit2.Response;

public interface SyncCall<T> {
    Response<T> getResponse(boolean runOnMain) throws IOException;
}
