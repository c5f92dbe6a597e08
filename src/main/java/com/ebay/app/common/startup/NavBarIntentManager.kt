package com.ebay.app.common.startup

import android.content.Intent
import com.ebay.app.abTesting.NavBarAbTest
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.StateUtils

class NavBarIntentManager(
    private val stateUtils: StateUtils = StateUtils(),
    private val navBarAbTest: NavBarAbTest = NavBarAbTest(),
    private val appConfig: AppConfig = AppConfig.getInstance(),
    private val appInstance: AppInstance2 = AppInstance2.getInstance(),
) {

    /**
     * Each new instance registers another observer on hackUrl when hacks are enabled.
     */
    init {
        observeConfigChanges()
    }

    companion object {

        /**
         * Held in the companion, so both values are shared across every instance.
         */
        private var intent: Intent? = null
        private var defaultIntent: Intent? = null

        fun setDefaultIntent(defaultIntent: Intent?) {
            NavBarIntentManager.defaultIntent = defaultIntent
        }
    }

    /**
     * Falls back to defaultIntent when intent is null; may return null.
     */
    fun getIntent() = intent ?: defaultIntent

    val shouldShowNavBar: Boolean
        get() = navBarAbTest.isNavBarEnabled() && !stateUtils.isNavBarTutorialShown()

    private fun observeConfigChanges() {
        appConfig
            ?.takeIf { it.isHackEnabled }
            ?.hackUrl
            ?.observe(appInstance) {
                setDefaultIntent(Intent().setData(it))
            }
    }

}
