/*
 * While squared, the width's measure spec is passed as the height spec too, so the height has the
 * same constraint: an EXACTLY 300 width gives a 300 height. setSquared requests a layout only when
 * the flag actually changes.
 */
package com.ebay.app.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame layout that, while squared, is as high as it is wide.
 */
public class SquarableFrameLayout extends FrameLayout {
    private boolean squared;

    public SquarableFrameLayout(Context context) {
        super(context);
    }

    public SquarableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSquared(boolean squared) {
        if (this.squared != squared) {
            this.squared = squared;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, squared ? widthMeasureSpec : heightMeasureSpec);
    }
}
