/*
 * On subscription, builds the SDK configuration for the application and starts Marketing Cloud
 * initialization, leaving SdkInitializationListener to complete the emitter. Each new subscription
 * starts initialization again.
 */
package com.drarotor.android

import android.app.Application
import com.salesforce.marketingcloud.MarketingCloudSdk
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Initializes the Marketing Cloud SDK for the given application.
 */
internal class SdkInitOnSubscribe(private val application: Application) : SingleOnSubscribe<Boolean> {
    override fun subscribe(subscriber: SingleEmitter<Boolean>) {
        val config = MarketingCloudManager.buildConfig(application)
        MarketingCloudSdk.init(application, config, SdkInitializationListener(subscriber))
    }
}
