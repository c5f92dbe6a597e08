/*
 * An AdPriceView that stacks its children vertically and renders through a StandardAdPresenter.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.views.ad.presenters.StandardAdPresenter;

public class SrpAdPriceView extends AdPriceView {

    public SrpAdPriceView(Context context) {
        this(context, null);
    }

    public SrpAdPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SrpAdPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * This method runs from the AdPriceView constructor, before this class's constructor body, and
     * creates a new presenter for each view.
     */
    @Override
    public AdPricePresenter getPresenter() {
        return new StandardAdPresenter(this);
    }
}
