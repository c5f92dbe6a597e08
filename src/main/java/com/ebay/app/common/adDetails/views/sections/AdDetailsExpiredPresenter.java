package com.ebay.app.common.adDetails.views.sections;

import android.view.View;

import com.ebay.app.common.models.ad.Ad;

public class AdDetailsExpiredPresenter {
    public interface ExpiredView {
        void setVisibility(int visibility);

        void showExpiredAd(Ad ad);
    }

    private ExpiredView view;

    public AdDetailsExpiredPresenter(ExpiredView view) {
        this.view = view;
    }

    /**
     * The ad must be non-null; owners never see the expired notice on their own ads.
     */
    public void showExpiredNotice(Ad ad) {
        // Show expired label if isExpired is true and
        // ad does not belong to signed in user
        if (ad.isExpired() && !ad.belongsToSignedInUser()) {
            view.setVisibility(View.VISIBLE);
            view.showExpiredAd(ad);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
