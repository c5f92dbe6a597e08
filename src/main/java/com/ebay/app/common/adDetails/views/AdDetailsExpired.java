/*
 * Inflates the expired-ad notice and, through the ExpiredView interface, lets
 * AdDetailsExpiredPresenter hand it the ad. Each call to showExpiredAd sets a new click listener
 * on the search button, so the button acts for the latest ad passed in.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.views.sections.AdDetailsExpiredPresenter;
import com.ebay.app.common.models.ad.Ad;

/**
 * Notice shown on an expired ad, with a button that searches for similar ads.
 */
public class AdDetailsExpired extends LinearLayout implements AdDetailsExpiredPresenter.ExpiredView {

    public AdDetailsExpired(Context context) {
        this(context, null);
    }

    public AdDetailsExpired(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ad_details_expired, this, true);
    }

    @Override
    public void showExpiredAd(Ad ad) {
        findViewById(R.id.expired_search_button).setOnClickListener(new ExpiredSearchClickListener(this, ad));
    }
}
