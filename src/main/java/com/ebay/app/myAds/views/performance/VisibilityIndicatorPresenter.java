/*
 * Maps an ad's promotion level, from PromotionLevelResolver, onto low, medium or high states of an
 * AdPerformanceVisibilityIndicator. The indicator is hidden for a null or inactive ad, when
 * promotion is disabled, or at level 4.
 */
package com.ebay.app.myAds.views.performance;

import android.view.View;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.views.AdPerformanceVisibilityIndicator;
import com.ebay.app.promotion.PromotionLevelResolver;

/**
 * Shows the promotion level of an ad.
 * - if no ad is assigned the indicator is hidden
 */
public class VisibilityIndicatorPresenter {

    private PromotionLevelResolver adStatus;
    private AdPerformanceVisibilityIndicator indicator;

    public VisibilityIndicatorPresenter(AdPerformanceVisibilityIndicator view) {
        this(view, new PromotionLevelResolver());
    }

    protected VisibilityIndicatorPresenter(AdPerformanceVisibilityIndicator indicator, PromotionLevelResolver adStatus) {
        this.indicator = indicator;
        this.adStatus = adStatus;
    }

    public void updateVisibility(Ad ad) {
        // indicator is hidden when promotion is disabled
        //
        // indicator is hidden for in-active ads

        if (ad == null || !ad.isActive() || !adStatus.isPromotionEnabled()) {
            indicator.setVisibility(View.GONE);
        } else {

            adStatus.setAd(ad);

            int promotionLevel = adStatus.getPromotionLevel();
            // Levels 2 and 3 both show high visibility. Level 4 hides the indicator. Any other
            // value matches no case and leaves the indicator exactly as it was.
            switch (promotionLevel) {
                case 0:
                    indicator.showLowVisibility();
                    break;
                case 1:
                    indicator.showMediumVisibility();
                    break;
                case 2:
                case 3:
                    indicator.showHighVisibility();
                    break;
                case 4:
                    indicator.setVisibility(View.GONE);
                    break;
            }
        }
    }


}
