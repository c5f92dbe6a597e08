/*
 * Supplies the intent that the nav bar flow starts from and decides whether the nav bar should
 * show. The intent state lives in the companion, so every instance shares it. Each new instance
 * may overwrite the shared default from the app config, so getIntent depends on which happened
 * last: setDefaultIntent or constructing an instance.
 */
package com.ebay.app.common.startup

import android.content.Intent
import android.net.Uri
import com.ebay.app.abTesting.NavBarAbTest
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.StateUtils

class NavBarIntentManager(
    private val stateUtils: StateUtils = StateUtils(),
    private val navBarAbTest: NavBarAbTest = NavBarAbTest(),
    private val appConfig: AppConfig = AppConfig.getInstance(),
    private val appInstance: CoreApplication = CoreApplication.getInstance(),
) {

    /**
     * When hacks are enabled, each new instance makes the hack URL the default intent.
     */
    init {
        observeConfigChanges()
    }

    companion object {

        private var intent: Intent? = null
        /**
         * Process-wide value read by getIntent whenever intent is null; both setDefaultIntent and
         * construction write it, and the last writer wins.
         */
        private var defaultIntent: Intent? = null

        fun setDefaultIntent(defaultIntent: Intent?) {
            NavBarIntentManager.defaultIntent = defaultIntent
        }
    }

    fun getIntent() = intent ?: defaultIntent

    /**
     * True only when the A/B test enables the nav bar and its tutorial has not been shown yet.
     */
    val shouldShowNavBar: Boolean
        get() = navBarAbTest.isNavBarEnabled && !stateUtils.isNavBarTutorialShown()

    /**
     * Does nothing when the config is null, hacks are off or hackUrl is null; otherwise it
     * replaces the default for all instances.
     */
    private fun observeConfigChanges() {
        appConfig
            ?.takeIf { it.isHackEnabled }
            ?.hackUrl
            ?.let {
                setDefaultIntent(Intent().setData(Uri.parse(it)))
            }
    }

}
