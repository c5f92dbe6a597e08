package com.ebay.app.common.adDetails.views.sections;

import android.view.View;

import com.ebay.app.common.adDetails.views.AdDetailsDescription;
import com.ebay.app.common.models.ad.Ad;

/**
 * This class controls how a description should be shown on a view.
 */
public class AdDetailsDescriptionPresenter {
    private AdDetailsDescription view;
    protected Ad ad;

    public AdDetailsDescriptionPresenter(AdDetailsDescription view) {
        this.view = view;
    }

    protected boolean isDescriptionEnabled() {
        return true;
    }

    public void showDescription(Ad ad) {
        // The same ad, by equals, is not redrawn; a null ad hides the view and forgets the shown ad.
        if (ad != null && !ad.equals(this.ad)) {
            this.ad = ad;

            // A null description hides the section; an empty one is still shown.
            if (!isDescriptionEnabled() || ad.getDescription() == null) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(ad.getFormattedDescription());
                view.setVisibility(View.VISIBLE);
            }
        } else if (ad == null) {
            this.ad = null;
            view.setVisibility(View.GONE);
        }
    }
}
