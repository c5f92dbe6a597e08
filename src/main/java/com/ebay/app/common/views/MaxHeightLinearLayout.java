/*
 * Caps height by rewriting the height measure spec before the normal linear layout measurement
 * runs. setMaxHeight stores the cap and requests a new layout so the cap takes effect.
 */
package com.ebay.app.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A linear layout that grows no higher than its maximum height; a negative maximum means no limit.
 */
public class MaxHeightLinearLayout extends LinearLayout {
    private int maxHeight = -1;

    public MaxHeightLinearLayout(Context context) {
        super(context);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight >= 0) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // An unspecified parent gives no size, so the cap becomes an AT_MOST limit; a cap of
            // 300 inside a scroll view allows at most 300 pixels.
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            } else {
                // Otherwise the parent's mode is kept and only the size is lowered: EXACTLY 500
                // with a cap of 300 becomes EXACTLY 300.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(MeasureSpec.getSize(heightMeasureSpec), maxHeight), heightMode);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
