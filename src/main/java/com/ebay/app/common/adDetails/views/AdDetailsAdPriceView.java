/*
 * Price view for the ad details page that stays hidden and horizontal until the sticky ad event
 * arrives, then passes the ad to the inherited setAd. It listens on the default EventBus only
 * while its window is visible.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.adDetails.events.AdPageEvent;
import com.ebay.app.common.adDetails.views.sections.DetailsPaddedAttributes;
import com.ebay.app.common.views.ad.AdPriceView;
import com.ebay.app.common.views.ad.AdPricePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsAdPriceView extends AdPriceView {

    public AdDetailsAdPriceView(Context context) {
        this(context, null);
    }

    public AdDetailsAdPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsAdPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setVisibility(GONE);
    }

    @Override
    public AdPricePresenter getPresenter() {
        // Builds a new DetailsPaddedAttributes on each call, so the superclass decides how often
        // one is made.
        return new DetailsPaddedAttributes(this);
    }

    /**
     * Because the default EventBus also delivers subclass events, an AdPageTextEvent reaches this
     * handler too.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdPageEvent event) {
        setAd(event.getAd());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus bus = EventBus.getDefault();

        if (visibility == VISIBLE) {
            if (!bus.isRegistered(this)) bus.register(this);
        } else {
            bus.unregister(this);
        }
    }
}
