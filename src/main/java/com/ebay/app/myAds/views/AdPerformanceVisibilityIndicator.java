/*
 * A text view that shows one of three visibility levels, each as a fixed pair of string and colour
 * resources. bindAd hands the ad to a VisibilityIndicatorPresenter, which was given this view. The
 * three public show methods each set one level, and all of them funnel into one private helper.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.views.performance.VisibilityIndicatorPresenter;
import com.drarotor.android.beta.R;

/**
 * How visible an ad is (low, medium, high), in the colour of its level.
 */
public class AdPerformanceVisibilityIndicator extends TextView {

    private final VisibilityIndicatorPresenter presenter;

    public AdPerformanceVisibilityIndicator(Context context) {
        this(context, null);
    }

    public AdPerformanceVisibilityIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = new VisibilityIndicatorPresenter(this);
    }

    public void bindAd(Ad ad) {
        presenter.updateVisibility(ad);
    }

    public void showLowVisibility() {
        show(R.string.VisibilityLow, R.color.adPerformanceLow);
    }

    public void showMediumVisibility() {
        show(R.string.VisibilityMedium, R.color.adPerformanceMedium);
    }

    public void showHighVisibility() {
        show(R.string.VisibilityHigh, R.color.adPerformanceHigh);
    }

    private void show(int text, int color) {
        // Made visible on every show, so a view that starts hidden appears once a level is set.
        setVisibility(VISIBLE);
        setText(text);
        // getColor resolves the colour id to an ARGB value; passing the id itself to setTextColor
        // would be read as a colour value.
        setTextColor(getResources().getColor(color));
    }
}
