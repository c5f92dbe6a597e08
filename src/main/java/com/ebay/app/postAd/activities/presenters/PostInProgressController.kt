package com.ebay.app.postAd.activities.presenters

import android.os.Bundle
import android.view.MenuItem

import com.ebay.app.common.apptentive.ApptentiveTracker
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.postAd.activities.PostInProgressActivity

/**
 * Tracks whether the flow is posting a new ad or editing one, and logs the matching success event.
 * Up navigation behaves like the back button.
 */
class PostInProgressController(private val activity: PostInProgressActivity, private val appConfig: DefaultAppConfig = DefaultAppConfig.getInstance(), private val appInstance: DefaultAppInstance = DefaultAppInstance.getInstance()) {

    private var isNewAd = true

    fun restoreState(savedInstanceState: Bundle?) {
        // Both a missing bundle and a bundle without the key count as a new ad, so only a stored
        // false switches to edit mode.
        isNewAd = savedInstanceState == null || savedInstanceState.getBoolean("isNewAd", true)
    }

    fun trackSuccess() {
        // An edited ad logs a different event from a newly posted one.
        val trackValue = if (isNewAd) "Post_Ad_Success" else "Edit_Ad_Success"
        ApptentiveTracker.getInstance().logEvent(appInstance, trackValue)
    }

    fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up is routed through the activity's back handling, so both leave the screen the
                // same way.
                activity.onBackPressed()
                return true
            }
        }

        return false
    }
}
