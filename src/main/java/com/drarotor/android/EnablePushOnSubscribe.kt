package com.drarotor.android

import com.salesforce.marketingcloud.MarketingCloudSdk
import io.reactivex.j
import io.reactivex.l

/**
 * Convenience subscriber for a prepared listener.
 */
internal object EnablePushOnSubscribe : l<Boolean> {
    override fun a(subscriber: j<Boolean>) {
        // Nothing is emitted until the SDK calls the listener back.
        MarketingCloudSdk.a(EnablePushListener(subscriber))
    }
}
