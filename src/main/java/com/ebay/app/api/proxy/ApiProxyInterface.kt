package com.ebay.app.api.proxy

import com.ebay.app.api.EbayApiService

/**
 * The name some callers use for the backend facade; it is [EbayApiService].
 */
typealias ApiProxyInterface = EbayApiService
