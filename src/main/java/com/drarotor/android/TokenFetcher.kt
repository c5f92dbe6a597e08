/*
 * Ignores its input string and switches to the token that MarketingCloudManager.observeToken
 * emits.
 */
package com.drarotor.android

import io.reactivex.functions.Function
import io.reactivex.Maybe

internal object TokenFetcher : Function<String, Maybe<String>> {
    override fun apply(t: String): Maybe<String> {
        return MarketingCloudManager.observeToken()
    }
}
