/*
 * When the Marketing Cloud SDK reports ready, turns push on through its push message manager and
 * completes the emitter with true.
 */
package com.drarotor.android

import com.salesforce.marketingcloud.MarketingCloudSdk
import io.reactivex.MaybeEmitter

internal class EnablePushListener(private val emitter: MaybeEmitter<Boolean>) : MarketingCloudSdk.WhenReadyListener {
    override fun ready(marketingCloudSdk: MarketingCloudSdk) {
        marketingCloudSdk.pushMessageManager.enablePush()
        emitter.onSuccess(true)
    }
}
