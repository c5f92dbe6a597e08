/*
 * Makes a card's whole view clickable so that a tap opens the post-ad screen. The activity is
 * resolved from the clicked view's context at the moment of the click.
 */
package com.ebay.app.home.adapters.viewHolders.feed;

import android.view.View;

import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.home.models.ContentWidget;
import com.ebay.app.postAd.activities.PostActivity;

/**
 * Makes a whole post card clickable: a click starts posting an ad.
 */
public class ClickableCardHolder {
    private final View itemView;

    public ClickableCardHolder(View itemView) {
        this.itemView = itemView;
    }

    public void bindClickListener(ContentWidget model) {
        // Binding again replaces the earlier listener, so the card keeps only the latest model.
        itemView.setOnClickListener(v -> {
            BaseDrawerActivity activity = FormatUtils.getBaseActivity(v.getContext());
            // When no drawer activity can be found from the view's context, the click does
            // nothing.
            if (activity != null) {
                AnalyticsBuilder analytics = new AnalyticsBuilder();
                analytics.setPageName("Homepage");
                analytics.setWidgetName(model.getAnalyticsName());
                analytics.setActionName(model.getTrackingId());
                activity.gotoActivity(PostActivity.class);
            }
        });
    }
}
