/*
 * Reports Adjust as enabled only when the local app config enables it and the remote flag agrees;
 * the remote flag falls back to that same local value.
 */
package com.ebay.app.common.analytics.adjust

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.config.DefaultAppConfig

class AdjustEnabledChecker {
    fun isAdjustEnabled(): Boolean {
        return DefaultAppConfig.getInstance().isAdjustSdkEnabled() && FirebaseRemoteConfigManager.getConfig().getBoolean("bAdjustSDKEnabled", DefaultAppConfig.getInstance().isAdjustSdkEnabled())
    }
}
