/*
 * Inflates the share-button layout into this view and gives the view to a ShareButtonsPresenter.
 * bindAd passes an ad to showShareButtons and leaves the buttons' content to the presenter.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.views.performance.ShareButtonsPresenter;
import com.drarotor.android.beta.R;

/**
 * Buttons that share an ad in the messaging apps the phone has.
 */
public class AdShare extends LinearLayout {

    private final ShareButtonsPresenter presenter;

    public AdShare(Context context) {
        this(context, null);
    }

    public AdShare(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this LinearLayout before
        // the presenter is built.
        LayoutInflater.from(context).inflate(R.layout.ad_share_buttons, this, true);
        presenter = new ShareButtonsPresenter(context, this);
    }

    public void bindAd(Ad ad) {
        presenter.showShareButtons(ad);
    }
}
