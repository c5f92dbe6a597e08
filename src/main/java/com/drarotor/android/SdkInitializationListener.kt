/*
 * Completes the single with whether the finished Marketing Cloud initialization left the SDK
 * usable; an unusable status gives false, not an error.
 */
package com.drarotor.android

import com.salesforce.marketingcloud.InitializationStatus
import com.salesforce.marketingcloud.MarketingCloudSdk
import io.reactivex.SingleEmitter

internal class SdkInitializationListener(private val emitter: SingleEmitter<Boolean>) : MarketingCloudSdk.InitializationListener {
    override fun complete(status: InitializationStatus) {
        emitter.onSuccess(status.isUsable())
    }
}
