/*
 * UserProfileHeaderView.openLoginDelayed posts this runnable with a 250 ms delay. When run, it
 * records a sign-in choice analytics event and opens login from the drawer activity.
 */
package com.ebay.app.userAccount.views;

import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.utils.FormatUtils;

class LoginChoiceRunnable implements Runnable {
    final UserProfileHeaderView header;

    LoginChoiceRunnable(UserProfileHeaderView header) {
        this.header = header;
    }

    @Override
    public void run() {
        BaseDrawerActivity baseActivity = FormatUtils.getBaseActivity(header.getContext());
        // This is null when the header's context does not resolve to a drawer activity, and then
        // neither the event nor the navigation happens.
        if (baseActivity != null) {
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
            analyticsBuilder.withCategory("SignIn");
            analyticsBuilder.withLabel("Burger");
            analyticsBuilder.sendEvent("LoginRegChoice");
            baseActivity.gotoLoginActivity(null, null);
        }
    }
}
