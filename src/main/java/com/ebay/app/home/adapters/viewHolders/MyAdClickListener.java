/*
 * Click handler for the My Ads card's manage link. It fills an analytics builder with the card's
 * analytics name. Then, if a base activity can be found from the clicked view's context, it opens
 * the ad details screen for my ads.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.home.models.AdPerformanceCard;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;

/**
 * OnClickListener for the My Ads card.
 */
class MyAdClickListener implements View.OnClickListener {
    final MyAdsCardViewHolder holder;
    final AdPerformanceCard card;

    MyAdClickListener(MyAdsCardViewHolder holder, AdPerformanceCard card) {
        this.holder = holder;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        AnalyticsBuilder analytics = new AnalyticsBuilder();
        analytics.setPageName("Homepage");
        analytics.setWidgetName(card.getAnalyticsName());
        analytics.setActionName("CardItemClicked");

        BaseActivity baseActivity = FormatUtils.getBaseActivity(v.getContext());
        if(baseActivity != null) {
            Intent intent = new Intent(baseActivity, MyAdsAdDetailsActivity.class);

            // The extras carry the card's ad count under position inside an args bundle, the
            // launching activity's class name as the parent, and the widget's analytics name as
            // the label.
            Bundle args = new Bundle();
            args.putInt("position", card.getAdCount());
            intent.putExtra("args", args);
            intent.putExtra("ParentActivity", baseActivity.getClass().getName());
            intent.putExtra("WidgetAnalyticsLabel", card.getAnalyticsName());
            baseActivity.startActivity(intent);
        }
    }
}
