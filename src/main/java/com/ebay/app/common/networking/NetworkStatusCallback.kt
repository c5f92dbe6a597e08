package com.ebay.app.common.networking

/**
 * The name the home feed uses for a listener of an ad repository's network state; it is
 * [ApiResultView].
 */
typealias NetworkStatusCallback = ApiResultView
