/*
 * Callback contract whose single method receives an ApiErrorCode.
 */
package com.ebay.app.common.networking;

import com.ebay.app.common.networking.api.ApiErrorCode;

public interface ApiErrorListener
{
    void onApiError(ApiErrorCode errorCode);
}
