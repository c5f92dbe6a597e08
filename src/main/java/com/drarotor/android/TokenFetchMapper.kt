package com.drarotor.android

import io.reactivex.functions.Function
import io.reactivex.i

/**
 * Sequential mapper to the contact key.
 */
internal object TokenFetchMapper : Function<Boolean, i<String>> {
    override fun apply(t: Boolean): i<String> {
        // The Boolean is ignored; each value starts a fresh contact key lookup.
        return MarketingCloudManager.observeContactKey()
    }
}
