/*
 * Register button handler for the sign in card. It finds the drawer activity from the holder's
 * context rather than the clicked view's. Only when one is found does it fill analytics names and
 * move to the registration screen.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.view.View;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.userAccount.register.activities.RegistrationActivity;

/**
 * Click listener to be used by Cards that have an option to Register.
 */
class RegisterClickListener implements View.OnClickListener {
    final SignInCardViewHolder holder;

    RegisterClickListener(SignInCardViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        BaseDrawerActivity activity = FormatUtils.getBaseActivity(holder.getContext());
        // If that context holds no drawer activity, the click does nothing.
        if (activity != null) {
            AnalyticsBuilder analytics = new AnalyticsBuilder();
            analytics.setPageName("Homepage");
            analytics.setWidgetName("SignInCard");
            analytics.setActionName("SignInCardRegister");

            activity.gotoActivity(RegistrationActivity.class);
        }
    }
}
