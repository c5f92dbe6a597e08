package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ebay.app.common.adDetails.views.adproperty.ExtendedInfoViewBuilder;
import com.ebay.app.common.models.ad.Ad;

/**
 * The extended information rows of an ad (for example a vehicle history); each opens its own page.
 */
public class AdDetailsExtendedInfo extends LinearLayout {

    public AdDetailsExtendedInfo(Context context) {
        this(context, null);
    }

    public AdDetailsExtendedInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAd(Ad ad) {
        new ExtendedInfoViewBuilder(getContext()).addExtendedInfos(this, ad.getExtendedInfos(), new ExtendedInfoOpener(this, ad));
    }
}
