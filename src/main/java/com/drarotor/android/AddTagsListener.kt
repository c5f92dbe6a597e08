/*
 * Once the Marketing Cloud SDK reports ready, hands the tags held by the subscribing source to its
 * push message manager and completes the emitter with true.
 */
package com.drarotor.android

import com.salesforce.marketingcloud.MarketingCloudSdk
import io.reactivex.MaybeEmitter

internal class AddTagsListener(private val source: AddTagsOnSubscribe,
                      private val emitter: MaybeEmitter<Boolean>) : MarketingCloudSdk.WhenReadyListener {
    override fun ready(marketingCloudSdk: MarketingCloudSdk) {
        marketingCloudSdk.pushMessageManager.handleMessage(source.tags)
        emitter.onSuccess(true)
    }
}
