package com.drarotor.android

import io.reactivex.functions.Function
import io.reactivex.Maybe

/**
 * Sequential mapper to the contact key.
 */
internal object TokenFetchMapper : Function<Boolean, Maybe<String>> {
    override fun apply(t: Boolean): Maybe<String> {
        // The Boolean is ignored; each value starts a fresh contact key lookup.
        return MarketingCloudManager.observeContactKey()
    }
}
