package com.drarotor.android

import com.salesforce.marketingcloud.MarketingCloudSdk
import io.reactivex.j

internal class DisablePushListener(private val emitter: j<Boolean>) : MarketingCloudSdk.WhenReadyListener {
    override fun a(marketingCloudSdk: MarketingCloudSdk) {
        marketingCloudSdk.c().c()
        // Always emits true after the call returns; failure is never reported here.
        emitter.onSuccess(true)
    }
}
