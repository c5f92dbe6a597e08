/*
 * Fills the header of an ad details screen in order: wanted label, title, partner label or logo,
 * any subclass extras, and finally visibility. The partner part reads a partner tag list from the
 * config's feature display map; without that list every partner label is hidden.
 */
package com.ebay.app.common.adDetails.views.sections;

import android.view.View;

import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.views.AdDetailsHeader;
import com.ebay.app.common.analytics.AnalyticsUtils;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.externalPartner.models.TreebayAd;
import com.ebay.app.featurePurchase.FeatureConstants;
import app.logging.StringUtils;
import com.drarotor.android.beta.R;

import java.util.List;

public class AdDetailsHeaderPresenter {
    protected AppConfig config;
    private String analyticsTag;
    AdDetailsHeader header;

    public AdDetailsHeaderPresenter(AdDetailsHeader header) {
        this(AppConfig.getInstance(), header, AnalyticsUtils.getRecentPageViewName());
    }

    protected AdDetailsHeaderPresenter(AppConfig config, AdDetailsHeader header, String analyticsTag) {
        this.config = config;
        this.header = header;
        this.analyticsTag = analyticsTag;
    }

    private void showWantedLabel(Ad ad) {
        header.setWantedLabelVisibility(ad.isWantedAd());
    }

    private void showTitle(Ad ad) {
        header.setTitle(ad.getUnicodeTitle());
    }

    /**
     * Empty hook that subclasses override to add header content; it runs after the partner label
     * and before the header is made visible.
     */
    protected void showExtras(Ad ad) { }

    public void showHeader(Ad ad, PageType pageType) {
        // Title
        showWantedLabel(ad);
        showTitle(ad);

        // Partner label
        showPartnerLabel(ad);

        // Display extras
        showExtras(ad);

        header.setVisibility(View.VISIBLE);
    }

    public void showPartnerLabel(Ad ad) {
        // The map value is cast unchecked to a list of strings.
        List<String> partnerTagList =
            (List<String>) config.getFeatureDisplayMap().get(FeatureConstants.FeatureDisplay.FEATURE_PARTNER_TAG);

        if (partnerTagList != null) {
            // Show CAS label
            if (partnerTagList.contains("CAS") && ad.isCASAd()) {
                this.header.setPartnerLabel(R.string.casBusinessLabel);
            } else if (ad.isTreebayAd()) {
                this.header.setPartnerLogo(((TreebayAd) ad).getLogoResId(),
                         ((TreebayAd) ad).getPartnerTagResId());
                String tagUrl = ((TreebayAd)ad).getTagUrl();
                if (!StringUtils.isBlank(tagUrl)) {
                    this.header.setPartnerTagUrl(tagUrl);
                }
            } else {
                this.header.hidePartnerLabel();
            }
        } else {
            this.header.hidePartnerLabel();
        }
    }
}
