/*
 * Shows the extended info section, with the ad bound to it, only when the ad is non-null and has
 * at least one extended info entry; otherwise it is hidden.
 */
package com.ebay.app.common.adDetails.views.sections;

import android.view.View;

import com.ebay.app.common.adDetails.views.AdDetailsExtendedInfo;
import com.ebay.app.common.models.ad.Ad;

public class AdDetailsExtendedInfoPresenter {
    private AdDetailsExtendedInfo view;

    public AdDetailsExtendedInfoPresenter(AdDetailsExtendedInfo view) {
        this.view = view;
    }

    public void showExtendedInfo(Ad ad) {
        if (ad != null && ad.getExtendedInfos().size() > 0) {
            view.setAd(ad);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
