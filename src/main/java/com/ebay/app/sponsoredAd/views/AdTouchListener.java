/*
 * Passes touches received for a SponsoredAdLayout on to the view that the layout picks as its
 * touch target, shifting the coordinates into that view's frame. It also fires performClick when a
 * down/up pair moves no more than about 5 dp. The down position is kept between calls, so a tap is
 * only recognised correctly when ACTION_DOWN arrives before ACTION_UP. onTouch always returns
 * false, leaving the event unconsumed.
 */
package com.ebay.app.sponsoredAd.views;

import android.view.MotionEvent;
import android.view.View;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ViewUtils;

class AdTouchListener implements View.OnTouchListener {
    final SponsoredAdLayout adView;
    /**
     * touchSlop is set once, to 5 dp converted to pixels; downX and downY hold the position of the
     * last ACTION_DOWN.
     */
    private float downX, downY, touchSlop;

    AdTouchListener(SponsoredAdLayout adView) {
        this.adView = adView;
        touchSlop = ViewUtils.dpToPx(CoreApplication.getInstance(), 5);
    }

    private boolean isWithinTouchSlop(float oldX, float newX, float oldY, float newY) {
        float deltaX = Math.abs(oldX - newX);
        float deltaY = Math.abs(oldY - newY);
        // A move exactly equal to touchSlop still counts as a tap; only a larger change on either
        // axis rejects it.
        return !(deltaX > touchSlop) && !(deltaY > touchSlop);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the ad is not clickable, nothing is recorded, clicked or forwarded.
        if (!adView.adClickable) {
            return false;
        }
        // findTouchTarget also rewrites adView.offsetX and offsetY, which the forwarding below
        // reads, so it must run first.
        View nativeView = adView.findTouchTarget(adView);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                if (isWithinTouchSlop(downX, upX, downY, upY) && nativeView != null) {
                    nativeView.performClick();
                }
                break;
        }
        if (nativeView != null) {
            float totalOffsetY = adView.getContainerOffsetY() + adView.offsetY;
            // With offsetX 10, a container translationY of 20 and offsetY 30, a touch at (50, 100)
            // reaches the target as (40, 50); the shift is undone afterwards, so the caller gets
            // the event back unchanged.
            event.offsetLocation(-adView.offsetX, -totalOffsetY);
            nativeView.onTouchEvent(event);
            event.offsetLocation(adView.offsetX, totalOffsetY);
        }
        return false;
    }
}
