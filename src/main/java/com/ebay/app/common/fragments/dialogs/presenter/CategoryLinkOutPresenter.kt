/*
 * Handles a tap on the job-category link-out. It asks the listener to open the URL from
 * R.string.madgex_job_url, then sends an analytics event tagged with a page name.
 */
package com.ebay.app.common.fragments.dialogs.presenter

import com.ebay.app.common.analytics.AnalyticsBuilder
import com.drarotor.android.beta.R

class CategoryLinkOutPresenter(private val view: LinkOutListener, private val analyticsBuilder: AnalyticsBuilder = AnalyticsBuilder()) {
    interface LinkOutListener {
        fun openUrl(urlResId: Int)
    }

    private fun openJobUrl() = view.openUrl(R.string.madgex_job_url)

    private fun trackJobCategoryClick() {
        analyticsBuilder.apply {
            withPageName("PostAdDetails")
            sendEvent("JobCategoryLinkoutClick")
        }
    }

    /**
     * The order matters: the event is sent only after openUrl returns normally.
     */
    fun onLinkOutClick() {
        openJobUrl()
        trackJobCategoryClick()
    }

}
