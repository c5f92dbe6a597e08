/*
 * Declares one callback per BaseActivity lifecycle stage plus state saving;
 * DefaultBaseActivityLifecycleProcessor implements all seven and acts only on resume.
 */
package com.ebay.app.common.activities.lifecycle

import com.ebay.app.common.activities.BaseActivity

interface ActivityLifecycleListener {
    fun onActivityCreated(activity: BaseActivity)
    fun onActivityStarted(activity: BaseActivity)
    fun onActivityPaused(activity: BaseActivity)
    fun onActivityStopped(activity: BaseActivity)
    fun onActivityResumed(activity: BaseActivity)
    fun onActivityDestroyed(activity: BaseActivity)
    fun onActivitySaveInstanceState(activity: BaseActivity)
}
