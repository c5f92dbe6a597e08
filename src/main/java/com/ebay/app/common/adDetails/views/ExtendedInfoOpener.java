/*
 * Opens ExtendedInfoActivity for the chosen ExtendedInfo and the ad it belongs to, acting as the
 * OnExtendedInfoSelectedListener that ExtendedInfoItemClickListener calls when a label is clicked.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Intent;

import com.ebay.app.common.adDetails.activities.ExtendedInfoActivity;
import com.ebay.app.common.adDetails.views.adproperty.OnExtendedInfoSelectedListener;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;

class ExtendedInfoOpener implements OnExtendedInfoSelectedListener {
    final AdDetailsExtendedInfo info;
    final Ad ad;

    ExtendedInfoOpener(AdDetailsExtendedInfo info, Ad ad) {
        this.info = info;
        this.ad = ad;
    }

    @Override
    public void onExtendedInfoSelected(ExtendedInfo extendedInfo) {
        Intent intent = ExtendedInfoActivity.createIntent(extendedInfo, ad);
        // The activity is started from the extended-info view's context.
        info.getContext().startActivity(intent);
    }
}
