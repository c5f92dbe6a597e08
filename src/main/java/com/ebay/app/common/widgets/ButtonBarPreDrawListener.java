package com.ebay.app.common.widgets;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Before the bar is first drawn, stacks its buttons when one of them is too wide to share a row,
 * otherwise puts them in a row. Runs once.
 */
class ButtonBarPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MaterialButtonBar bar;

    ButtonBarPreDrawListener(MaterialButtonBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onPreDraw() {
        bar.getViewTreeObserver().removeOnPreDrawListener(this);
        int buttonCount = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getVisibility() != View.GONE) {
                buttonCount++;
            }
        }
        if (bar.hasWideChild()) {
            bar.stackButtons(buttonCount);
        } else {
            bar.unstackButtons(buttonCount);
        }
        // The new arrangement is drawn in the next pass.
        return false;
    }
}
