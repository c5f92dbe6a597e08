package com.ebay.app.common.config

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager

/**
 * Features switched on and off by the remote configuration; one for the app.
 */
class FeatureToggles private constructor() {

    /**
     * Whether the home page's welcome dialog is on; [default] while the remote configuration has no
     * value.
     */
    fun isEnabled(default: Boolean): Boolean =
        FirebaseRemoteConfigManager.getConfig().getBoolean("bWelcomeDialogEnabled", default)

    companion object {
        private val instance = FeatureToggles()

        fun getInstance(): FeatureToggles = instance
    }
}
