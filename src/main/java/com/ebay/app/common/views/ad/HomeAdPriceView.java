/*
 * An AdPriceView that stacks its children vertically and renders through a CompactAdPresenter.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.views.ad.presenters.CompactAdPresenter;

public class HomeAdPriceView extends AdPriceView {

    public HomeAdPriceView(Context context) {
        this(context, null);
    }

    public HomeAdPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAdPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * This method runs from the AdPriceView constructor, before this class's constructor body, and
     * creates a new presenter for each view.
     */
    @Override
    public AdPricePresenter getPresenter() {
        return new CompactAdPresenter(this);
    }
}
