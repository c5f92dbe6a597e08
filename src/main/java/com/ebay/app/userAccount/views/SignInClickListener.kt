/*
 * Records a sign-in choice event for the MyAds page, then asks the drawer activity hosting the
 * profile view to open login.
 */
package com.ebay.app.userAccount.views

import android.view.View
import com.ebay.app.common.activities.BaseDrawerActivity
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.utils.FormatUtils

/**
 * A common handler for Sign In clicks.
 */
class SignInClickListener(private val profileView: AdListUserProfileView) : View.OnClickListener {
    override fun onClick(view: View) {
        val builder = AnalyticsBuilder()
        builder.withCategory("SignIn")
        builder.withPageName("MyAds")
        builder.sendEvent("LoginRegChoice")
        // Open Login activity
        val baseActivity: BaseDrawerActivity? = FormatUtils.getBaseActivity(profileView.context)
        baseActivity?.gotoLoginActivity(null, null)
    }
}
