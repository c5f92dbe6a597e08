/*
 * Fills an AdPerformanceGenericTips view from an AdPerformanceTip. bind() sets the message, the
 * action button text and the button action, then shows the view; a null tip hides it instead.
 * getTipForAd asks the shared tip provider for a tip. It caches the first ordinary tip in
 * currentTip, so later ordinary results are replaced by that cached one, while high-priority tips
 * always pass through.
 */
package com.ebay.app.myAds.views.performance;

import android.content.Context;
import android.view.View;

import app.logging.StringUtils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.performanceTips.AdPerformanceTip;
import com.ebay.app.myAds.views.AdPerformanceGenericTips;

/**
 * Presents a generic tips view for a given ad
 */
public class GenericTipsPresenter {

    private final Context context;
    private final AdPerformanceGenericTips tipsView;
    /**
     * Holds the first non-high-priority tip returned by getTipForAd. Nothing here clears it, so it
     * stays for this presenter's lifetime, even across different ads.
     */
    private AdPerformanceTip currentTip = null;


    public GenericTipsPresenter(Context context, AdPerformanceGenericTips tipsView) {
        this.context = context;
        this.tipsView = tipsView;
    }

    /**
     * Runs after bindActionButton, so its result decides the final button visibility: a null
     * action hides the button even when text was set.
     */
    private void bindAction(AdPerformanceTip tip) {
        final Runnable action = tip.createAction(context);
        if (action != null) {
            tipsView.showActionButton();
            tipsView.setPerformanceTipAction(action);
        } else {
            tipsView.hideActionButton();
        }
    }

    private void bindActionButton(AdPerformanceTip tip) {
        final String actionText = tip.getActionText(context);
        // Blank or missing action text hides the button.
        if (!StringUtils.isBlank(actionText)) {
            tipsView.showActionButton();
            tipsView.setPerformanceTipActionButtonText(actionText);
        } else {
            tipsView.hideActionButton();
        }
    }

    private void bindText(AdPerformanceTip tip) {
        tipsView.setPerformanceTipText(tip.getMessageText(context));
    }

    public void bind(AdPerformanceTip tip) {
        if (tip != null) {
            bindText(tip);
            bindActionButton(tip);
            bindAction(tip);
            // The view is made visible only after all content is bound.
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }


    /**
     * Gets the tip to show for the given ad
     * @param ad The ad for which we need the tip
     * @return The tip
     */
    public AdPerformanceTip getTipForAd(Ad ad) {
        // The provider's result is used without a null check, so it must return a tip.
        final AdPerformanceTip adTip = AppConfig.getInstance().getPerformanceTipProvider().getTipFor(ad);

        // High-priority tips are always returned; otherwise the first tip is kept
        if (adTip.isHighPriority()) {
            return adTip;
        } else if (currentTip == null) {
            currentTip = adTip;
        }

        return currentTip;

    }
}
