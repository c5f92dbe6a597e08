package com.drarotor.android

import io.reactivex.functions.Function
import io.reactivex.i

internal object TokenFetcher : Function<String, i<String>> {
    override fun apply(t: String): i<String> {
        // The incoming string is ignored; each value starts a fresh token lookup.
        return MarketingCloudManager.observeToken()
    }
}
