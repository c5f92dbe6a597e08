/*
 * On each subscription, asks the Marketing Cloud SDK for its ready instance, passing the emitter
 * to a listener that disables push and then completes it.
 */
package com.drarotor.android

import com.salesforce.marketingcloud.MarketingCloudSdk
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe

/**
 * Convenience subscriber for a prepared listener.
 */
internal object DisablePushOnSubscribe : MaybeOnSubscribe<Boolean> {
    override fun subscribe(subscriber: MaybeEmitter<Boolean>) {
        MarketingCloudSdk.requestSdk(DisablePushListener(subscriber))
    }
}
