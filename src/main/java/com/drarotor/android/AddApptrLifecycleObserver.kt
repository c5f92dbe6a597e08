package com.drarotor.android

import com.ebay.addapptr.AATKitManager
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.activities.lifecycle.DefaultBaseActivityLifecycleProcessor

/**
 * Tells AATKit when an activity comes to the front or leaves it; the GDPR dialog comes with the
 * default processing.
 */
class AddApptrLifecycleObserver : DefaultBaseActivityLifecycleProcessor() {
    override fun onActivityCreated(activity: BaseActivity) {}
    override fun onActivityStarted(activity: BaseActivity) {}

    override fun onActivityPaused(activity: BaseActivity) {
        AATKitManager.onActivityPause(activity)
    }

    override fun onActivityStopped(activity: BaseActivity) {}

    override fun onActivityResumed(activity: BaseActivity) {
        super.onActivityResumed(activity)
        AATKitManager.onActivityResume(activity)
    }

    override fun onActivityDestroyed(activity: BaseActivity) {}
    override fun onActivitySaveInstanceState(activity: BaseActivity) {}
}
