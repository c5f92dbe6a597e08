/*
 * LinearLayout for dialog buttons that switches between a stacked vertical column and a single
 * horizontal row, starting vertical. Each constructor registers a pre-draw listener on the view
 * tree. Stacking wraps the bar's height, unstacking fixes it to a configured height, and both
 * reorder known buttons by id for the new orientation.
 */
package com.ebay.app.common.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ebay.app.common.utils.ViewUtils;
import com.drarotor.android.beta.R;

public class MaterialButtonBar extends LinearLayout {

    public MaterialButtonBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addPreDrawListener();
    }

    public MaterialButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addPreDrawListener();
    }

    public MaterialButtonBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        addPreDrawListener();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaterialButtonBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
        addPreDrawListener();
    }

    final boolean hasWideChild() {
        // Threshold is half the width left after 40dp; for example, a 400px bar where 40dp is 80px
        // gives (400 - 80) / 2 = 160, so any shown child wider than 160px counts.
        int buttonThresholdSpace = (getWidth() - ViewUtils.dpToPx(getContext(), 40)) / 2;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Only a vertical bar can report a wide child, so while horizontal this always returns
            // false.
            if (child.isShown() && (child.getWidth() > buttonThresholdSpace) && getOrientation() == VERTICAL) {
                return true;
            }
        }
        return false;
    }

    public int getUnStackedHeight() {
        // Zero means unset, so the dimension resource is read on first call; setting 0 explicitly
        // brings back the resource value.
        if (unStackedHeight == 0){
            unStackedHeight = getContext().getResources().getDimensionPixelSize(R.dimen.material_button_bar_height);
        }
        return unStackedHeight;
    }

    public void setUnStackedHeight(int height) {
        unStackedHeight = height;
    }

    private void addPreDrawListener(){
        getViewTreeObserver().addOnPreDrawListener(new ButtonBarPreDrawListener(this));
    }

    private void arrangeButtons(int buttonCount){
        // The done button goes first when vertical, or to index 1 when horizontal, which puts it
        // after the one remaining button.
        if (buttonCount == 2) {
            View button = findViewById(R.id.done);
            removeView(button);
            if (getOrientation() == VERTICAL) {
                addView(button, 0);
            } else {
                addView(button, 1);
            }
        } else if (buttonCount == 3) {
            View button1 = findViewById(R.id.dialog_button_neutral);
            View button2 = findViewById(R.id.dialog_button_positive);
            removeView(button1);
            removeView(button2);
            // Neutral and positive are removed and reinserted, so the vertical order is positive,
            // neutral, then the remaining view, and the horizontal order is the remaining view,
            // neutral, positive.
            if (getOrientation() == VERTICAL) {
                addView(button2, 0);
                addView(button1, 1);
            } else {
                addView(button1, 1);
                addView(button2, 2);
            }
        }
    }

    final void stackButtons(int buttonCount){
        // Orientation is set before arrangeButtons because it picks its order from the current
        // orientation; the height is changed through the existing layout params.
        getLayoutParams().height=LayoutParams.WRAP_CONTENT;
        setOrientation(VERTICAL);
        arrangeButtons(buttonCount);
    }

    final void unstackButtons(int buttonCount){
        getLayoutParams().height=getUnStackedHeight();
        setOrientation(HORIZONTAL);
        arrangeButtons(buttonCount);
    }

    private int unStackedHeight;
}
