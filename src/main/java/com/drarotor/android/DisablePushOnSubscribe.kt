package com.drarotor.android

import com.salesforce.marketingcloud.MarketingCloudSdk
import io.reactivex.j
import io.reactivex.l

/**
 * Convenience subscriber for a prepared listener.
 */
internal object DisablePushOnSubscribe : l<Boolean> {
    override fun a(subscriber: j<Boolean>) {
        // Each subscription registers a new listener with the SDK.
        MarketingCloudSdk.a(DisablePushListener(subscriber))
    }
}
