package com.drarotor.android

import com.salesforce.marketingcloud.InitializationStatus
import com.salesforce.marketingcloud.MarketingCloudSdk
import io.reactivex.z

internal class SdkInitializationListener(private val emitter: z<Boolean>) : MarketingCloudSdk.InitializationListener {
    override fun a(status: InitializationStatus) {
        // The emitted value comes from the status alone; this listener never signals an error.
        emitter.onSuccess(status.e())
    }
}
