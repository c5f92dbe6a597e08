/*
 * Decides whether an ad's apply button appears and which of three apply variants the view is
 * given. The checks run in a fixed order: a Treebay ad with a non-blank partner click-out URL,
 * then a ZipRecruiter ad when that integration is enabled in config, then a non-blank job link
 * when job links are enabled. Anything else, or a null ad, hides the view. In each shown case the
 * button text is set before the variant call, and the final reveal is left to the view.
 */
package com.ebay.app.common.adDetails.views.sections;

import android.view.View;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.externalPartner.models.TreebayAd;
import app.logging.StringUtils;
import com.drarotor.android.beta.R;

/**
 * In charge of displaying the apply button for Treebay ads, ZipRecruiter ads and ads with a job link.
 */
public class AdDetailsApplyPresenter<B extends AdDetailsApplyPresenter.ApplyView> {
    public interface ApplyView {
        void setVisibility(int visibility);

        void setButtonText(String text);

        void setButtonText(int resourceId);

        void showTreebayApply(Ad ad);

        void showZipRecruiterApply(Ad ad);

        void showExternalApply(Ad ad);

        boolean isApplyVisible();

        void showApplyView();
    }

    protected AppConfig config;
    protected B view;

    public AdDetailsApplyPresenter(B view) {
        this(AppConfig.getInstance(), view);
    }

    /**
     * The one-argument constructor passes the AppConfig singleton here, so callers can supply
     * their own config instead.
     */
    public AdDetailsApplyPresenter(AppConfig config, B view) {
        this.config = config;
        this.view = view;
    }

    public void showApplyButtonFor(Ad ad, boolean isOwnedBySignedInUser) {
        // Only an ad owned by the signed-in user reaches showApplyButton; for anyone else null is
        // passed, which hides the view.
        showApplyButton(isOwnedBySignedInUser ? ad : null);
    }

    private boolean hasExternalApplyLink(Ad ad) {
        return config.isJobLinkEnabled() && !StringUtils.isBlank(ad.getJobLink());
    }

    private boolean isTreebayApply(Ad ad) {
        return ad instanceof TreebayAd && !StringUtils.isBlank(((TreebayAd) ad).getPartnerListing().getExternalUrl());
    }

    public void showApplyButton(Ad ad) {
        if (ad == null) {
            view.setVisibility(View.GONE);
        } else {
            if (isTreebayApply(ad)) {
                String buttonText = ((TreebayAd) ad).getPartnerListing().getClickOutButtonText();
                view.setButtonText(buttonText);
                view.showExternalApply(ad);
                updateApplyButton();
            } else if (config.getZipRecruiterConfig().isEnabled() && ad.isZipRecruiterAd()) {
                view.setButtonText(config.getZipRecruiterConfig().getApplyButtonText());
                view.showZipRecruiterApply(ad);
                updateApplyButton();
            } else if (hasExternalApplyLink(ad)) {
                view.setButtonText(R.string.apply_now);
                view.showTreebayApply(ad);
                updateApplyButton();
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Setting the text and variant does not make the section visible; showApplyView runs only when
     * the view itself reports the apply area as visible.
     */
    private void updateApplyButton() {
        if (view.isApplyVisible()) {
            view.showApplyView();
        }
    }
}
