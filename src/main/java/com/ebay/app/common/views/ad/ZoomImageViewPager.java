/*
 * A pager that lets zoomable image pages pan horizontally before a swipe changes the page.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.common.views.PatchedViewPager;
import com.ebay.app.common.widgets.ZoomImageView;

public class ZoomImageViewPager extends PatchedViewPager {

    public ZoomImageViewPager(Context context) {
        super(context);
    }

    public ZoomImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // For a ZoomImageView child, a true result for dx keeps the drag inside the image. The
        // pager itself and other views use the default check.
        if (v != this && v instanceof ZoomImageView) {
            return ((ZoomImageView) v).canPanHorizontally(dx);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

}
