/*
 * Click handler for the help desk card. It fills an analytics builder from the bound widget's
 * analytics name and tracking id. It then uses the activity found in the view's context to open
 * the web view screen with the help desk content extra.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.content.Intent;
import android.view.View;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.activities.WebViewActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.home.models.ContentWidget;

class HelpDeskClickListener implements View.OnClickListener {
    final HelpDeskViewHolder holder;
    final ContentWidget model;

    HelpDeskClickListener(HelpDeskViewHolder holder, ContentWidget model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        AnalyticsBuilder analytics = new AnalyticsBuilder();
        analytics.setPageName("Homepage");
        analytics.setWidgetName(model.getAnalyticsName());
        analytics.setActionName(model.getTrackingId());

        BaseActivity baseActivity = FormatUtils.getBaseActivity(v.getContext());
        // If the context holds no base activity, nothing is started.
        if(baseActivity != null) {
            Intent intent = new Intent(baseActivity, WebViewActivity.class);
            intent.putExtra("WebViewContent", "HelpDesk");

            baseActivity.startActivity(intent);
        }
    }
}
