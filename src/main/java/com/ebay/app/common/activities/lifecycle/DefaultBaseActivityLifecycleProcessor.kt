/*
 * Offers the GDPR dialog when an activity resumes, and does nothing on every other callback. On
 * resume it reads the consent manager's stream once and checks that value with GdprDialogPredicate
 * for that activity. If the check passes, it shows the dialog under the tag that GdprDialogUtils
 * looks up, so a dialog already attached blocks a second one.
 */
package com.ebay.app.common.activities.lifecycle

import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.cache.rx.subscribeOnNext as subscribeNext
import com.ebay.app.gdpr.GdprDialogFragment
import com.ebay.app.gdpr.repository.GdprConsentManager
import com.ebay.app.gdpr.repository.GdprRepositoryImpl

open class DefaultBaseActivityLifecycleProcessor(private val gdprRepository: GdprConsentManager = GdprRepositoryImpl.instance) : ActivityLifecycleListener {

    companion object {
        /**
         * Shared instance, built on first access with the default GdprRepositoryImpl.instance
         * consent manager.
         */
        val instance: DefaultBaseActivityLifecycleProcessor by lazy {
            DefaultBaseActivityLifecycleProcessor()
        }
    }

    override fun onActivityCreated(activity: BaseActivity) {}
    override fun onActivityStarted(activity: BaseActivity) {}
    override fun onActivityPaused(activity: BaseActivity) {}
    override fun onActivityStopped(activity: BaseActivity) {}

    override fun onActivityResumed(activity: BaseActivity) {
        showGdprDialogIfNeeded(activity)
    }

    override fun onActivityDestroyed(activity: BaseActivity) {}
    override fun onActivitySaveInstanceState(activity: BaseActivity) {}

    // Shows the GDPR dialog once, if the repository asks for it and the activity supports it
    private fun showGdprDialogIfNeeded(activity: BaseActivity) {
        // take(1) limits each resume to the first emitted value.
        gdprRepository.observeConsentedToEverything()
            .take(1)
            .filter(GdprDialogPredicate(activity))
            .subscribeNext {
                val dialogFragment: BaseDialogFragment = GdprDialogFragment()
                // This tag must match the one in hasGdprDialogFragment, or isGdprDialogVisible
                // will miss this dialog and repeat resumes could stack copies.
                dialogFragment.show(activity, activity.supportFragmentManager, "gdpr_dialog_tag")
            }
    }
}
