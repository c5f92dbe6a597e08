/*
 * Binds the My Ads performance card. When the card holds an ad, binding sets the title, shows a
 * manage ad link whose click goes to MyAdClickListener, and hands the ad to the AdStats view.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.view.View;
import android.widget.TextView;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.views.ad.AdStats;
import com.ebay.app.home.models.AdPerformanceCard;
import com.drarotor.android.beta.R;

public class MyAdsCardViewHolder extends WidgetViewHolder<AdPerformanceCard> {

    private TextView viewAllView;
    private TextView titleView;
    private AdStats adStats;

    public MyAdsCardViewHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.card_title_text);
        adStats = (AdStats) itemView.findViewById(R.id.ad_stats);
        viewAllView = (TextView) itemView.findViewById(R.id.card_view_all);
    }

    @Override
    public void bindModel(AdPerformanceCard ad) {
        Ad adViewModel = ad.getAd();
        // A card without an ad leaves the views as the previous bind left them, because nothing
        // resets them here.
        if (null != adViewModel) {
            setTitle(adViewModel.getTitle());
            showManageAd();
            bindViewAll(ad);
            // Unlike the text views, adStats has no null check, so the layout must contain the
            // ad_stats view.
            adStats.bind(adViewModel);
        }
    }

    private void bindViewAll(AdPerformanceCard model) {
        if (viewAllView != null) {
            viewAllView.setOnClickListener(new MyAdClickListener(this, model));
        }
    }

    private void showManageAd() {
        if (viewAllView != null) {
            viewAllView.setText(R.string.manage_ad);
            viewAllView.setVisibility(View.VISIBLE);
        }
    }

    private void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
