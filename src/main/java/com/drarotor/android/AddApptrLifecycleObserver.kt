package com.drarotor.android

import com.ebay.addapptr.AATKitManager
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.activities.lifecycle.ActivityLifecycleListener

/**
 * Tells AATKit when an activity comes to the front or leaves it.
 */
class AddApptrLifecycleObserver : ActivityLifecycleListener {
    override fun onActivityCreated(activity: BaseActivity) {}
    override fun onActivityStarted(activity: BaseActivity) {}

    override fun onActivityPaused(activity: BaseActivity) {
        AATKitManager.onActivityPause(activity)
    }

    override fun onActivityStopped(activity: BaseActivity) {}

    override fun onActivityResumed(activity: BaseActivity) {
        AATKitManager.onActivityResume(activity)
    }

    override fun onActivityDestroyed(activity: BaseActivity) {}
    override fun onActivitySaveInstanceState(activity: BaseActivity) {}
}
