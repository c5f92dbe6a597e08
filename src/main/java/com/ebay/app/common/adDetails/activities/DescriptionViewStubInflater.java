/*
 * Inflates the ad details description and attributes section from a ViewStub, choosing one of
 * three layouts from the activity's ad and the app config.
 */
package com.ebay.app.common.adDetails.activities;

import android.view.View;
import android.view.ViewStub;

import com.ebay.app.common.config.AppConfig;
import com.drarotor.android.beta.R;

class DescriptionViewStubInflater implements Runnable {
    final AdDetailsBaseActivity activity;
    final View stubView;

    DescriptionViewStubInflater(AdDetailsBaseActivity activity, View stubView) {
        this.activity = activity;
        this.stubView = stubView;
    }

    @Override
    public void run() {
        final ViewStub stub = (ViewStub) this.stubView;

        // Should only ever run once
        if (stub.getParent() != null) {
            // A ViewStub leaves its parent once it is inflated, so the parent check makes later
            // runs do nothing. The tab layout is used only when the category uses detail tabs and
            // the ad passes all three ad-type checks.
            final boolean insertViewInTab =
                    activity.shouldUseDetailTabs(activity.mAd.getCategoryId()) &&
                            activity.mAd.isOrganicAd() && !activity.mAd.isCASAd() && !activity.mAd.isZipRecruiterAd();

            if (insertViewInTab) {
                stub.setLayoutResource(R.layout.ad_details_tab_description_and_attributes_holder);
            } else {
                if (AppConfig.getInstance().getAdDetailsConfig().showAttributesAboveDescription(activity.mAd)) {
                    stub.setLayoutResource(R.layout.ad_details_attributes_above_description_holder);
                } else {
                    stub.setLayoutResource(R.layout.ad_details_description_and_attributes_holder);
                }
            }

            View inflated = stub.inflate();
            // Only the tab layout gets the tab click listener, attached to the view the stub
            // inflated.
            if (insertViewInTab) {
                activity.setTabClickedListener(inflated);
            }
        }
    }
}
