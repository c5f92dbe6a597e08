/*
 * Turns a short press on the image pager into a click on its pager view and leaves swipes to the
 * pager. ACTION_DOWN stores the start point, and ACTION_UP compares it with the end point against
 * a 5 dp slop.
 */
package com.ebay.app.common.adDetails.views;

import android.view.MotionEvent;
import android.view.View;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ViewUtils;

/**
 * Touch listener to determine if, when we are changing between pages, it is actually a tap on the page.
 */
class PagerTouchListener implements View.OnTouchListener {

    final AdDetailsImagePager pager;
    private float downX;
    private float downY;
    private float touchSlop;


    PagerTouchListener(AdDetailsImagePager pager) {
        this.pager = pager;
        touchSlop = ViewUtils.dpToPx(CoreApplication.getInstance(), 5);
    }

    private boolean isTap(float downX, float upX, float downY, float upY) {
        float deltaX = Math.abs(downX - upX);
        float deltaY = Math.abs(downY - upY);

        // Both axes must move at most the slop: at 2x density the slop is 10 px, so down (100,
        // 100) and up (106, 95) is a tap, but up (112, 100) is not.
        return (!(deltaX > touchSlop) && !(deltaY > touchSlop));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                // Returning false leaves the gesture to the pager so swiping still works.
                return false;
            }
            case MotionEvent.ACTION_UP: {
                float upX = event.getX();
                float upY = event.getY();

                if (isTap(downX, upX, downY, upY)) {
                    View pagerView = pager.getPagerView();
                    if (pagerView != null) {
                        pagerView.performClick();
                        return true;
                    }
                } else {
                    break;
                }
            }
        }

        return false;
    }
}
