package com.drarotor.android

import android.app.Application
import com.salesforce.marketingcloud.MarketingCloudSdk
import io.reactivex.B
import io.reactivex.z

/**
 * Initializes the Marketing Cloud SDK for the given application.
 */
internal class SdkInitOnSubscribe(private val application: Application) : B<Boolean> {
    override fun a(subscriber: z<Boolean>) {
        // The config is rebuilt on every subscription, and each subscription makes its own SDK
        // initialisation call.
        val config = MarketingCloudManager.buildConfig(application)
        MarketingCloudSdk.b(application, config, SdkInitializationListener(subscriber))
    }
}
