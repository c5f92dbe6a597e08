package com.ebay.app.postAd.events

import com.ebay.app.common.networking.api.auth.ApiError

/**
 * An error occurred during generic ad posting
 */
class NetworkErrorEvent(val error: ApiError?)
