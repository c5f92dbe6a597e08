package com.drarotor.android

import com.salesforce.marketingcloud.MarketingCloudSdk
import io.reactivex.j

internal class AddTagsListener(private val source: AddTagsOnSubscribe,
                      private val emitter: j<Boolean>) : MarketingCloudSdk.WhenReadyListener {
    override fun a(marketingCloudSdk: MarketingCloudSdk) {
        // Tags are read from the source when the SDK is ready, and success is always true.
        marketingCloudSdk.c().a(source.tags)
        emitter.onSuccess(true)
    }
}
